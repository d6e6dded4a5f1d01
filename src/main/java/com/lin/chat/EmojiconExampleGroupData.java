/*
 * Declares an empty class with no fields or methods.
 */
package com.lin.chat;

public class EmojiconExampleGroupData {

}
