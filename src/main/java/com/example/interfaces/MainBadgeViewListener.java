/*
 * Hands an int badge count to whatever implements handlerBadge.
 */
package com.example.interfaces;

public interface MainBadgeViewListener {
	public void handlerBadge(int count);
}
