/*
 * Reports a commit outcome: an int type on success, a message on failure.
 */
package com.example.interfaces;

public interface AddOneselfExperienceListener {
    public void commitOk(int type);
    public void commitError(String msg);
}
