// Replacement for xUtils 2's Selector (not served by any registry): the model class and one where-condition for DbUtils.findFirst.
package com.lidroid.xutils.db.sqlite;

public class Selector {

	private final Class<?> entityType;
	private String whereClause;
	private String[] whereArgs;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	/** The column is a field name of the model; op a comparison such as "="; the value goes in as a parameter. */
	public Selector where(String columnName, String op, Object value) {
		// Only plain comparisons pass; xUtils also takes LIKE, IN and BETWEEN.
		if (!columnName.matches("[A-Za-z_][A-Za-z0-9_]*") || !op.matches("=|==|!=|<>|<|>|<=|>=")) {
			throw new IllegalArgumentException("bad condition: " + columnName + " " + op);
		}
		if (value == null) {
			whereClause = "\"" + columnName + "\"" + (op.startsWith("=") ? " IS NULL" : " IS NOT NULL");
			whereArgs = null;
		} else {
			whereClause = "\"" + columnName + "\" " + op + " ?";
			if (value instanceof Boolean) {
				value = (Boolean) value ? 1 : 0;
			}
			whereArgs = new String[] { String.valueOf(value) };
		}
		return this;
	}

	/** For DbUtils. */
	public Class<?> getEntityType() {
		return entityType;
	}

	/** For DbUtils: null when no condition was given. */
	public String getWhereClause() {
		return whereClause;
	}

	/** For DbUtils. */
	public String[] getWhereArgs() {
		return whereArgs;
	}
}
