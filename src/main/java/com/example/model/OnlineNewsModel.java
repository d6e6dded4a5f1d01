package com.example.model;

/**
 * Payload type of DataForOnlineTaskFragmentListener; no caller reads a member of it.
 */
public class OnlineNewsModel {
}
