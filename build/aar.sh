#!/usr/bin/env bash
# Build step called by pom.xml: unpacks the AARs that maven-dependency-plugin copied into TARGET/aar-files,
# puts their classes on the class path (androidx.test ones on the test class path only, beside the tests so that surefire does not scan them), makes R for this app and
# for every AAR's package with Debian's aapt, and tells Robolectric where the resources are.
set -euo pipefail
target=$1
framework=$2
cd "$(dirname "$0")/.."
mkdir -p "$target/aar" "$target/aar-test-classes" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res=()
pkgs=()
for f in "$target"/aar-files/*.aar; do
	name=$(basename "$f" .aar)
	d=$target/aar/$name
	if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
		rm -rf "$d"
		mkdir -p "$d"
		(cd "$d" && jar xf "$f")
	fi
	case $name in
		androidx.test.*) out=$target/aar-test-classes ;;
		*) out=$target/classes ;;
	esac
	if [ -f "$d/classes.jar" ]; then
		(cd "$out" && jar xf "$d/classes.jar" && rm -rf META-INF)
	fi
	if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
		res+=(-S "$d/res")
	fi
	pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
	if [ -n "$pkg" ] && [ "$out" = "$target/classes" ]; then
		pkgs+=("$pkg")
	fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
	-I "$framework" -J "$target/generated-sources/r" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
	-F "$target/resources.ap_"
printf 'android_resource_apk=%s\nandroid_custom_package=com.example.xiaobang\n' "$(cd "$target" && pwd)/resources.ap_" \
	> "$target/test-classes/com/android/tools/test_config.properties"
