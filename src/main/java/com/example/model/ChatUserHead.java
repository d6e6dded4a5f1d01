package com.example.model;

import com.lidroid.xutils.db.annotation.Id;

/**
 * A row of the local "xiaobang" database for a chat user, looked up by its userName column and
 * deleted when the user changes the head picture.
 */
public class ChatUserHead {
	@Id
	private int id;
	private String userName;
}
