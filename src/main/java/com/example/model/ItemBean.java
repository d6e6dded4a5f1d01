package com.example.model;

/**
 * One row of the work-place list in SupplementaryInformationActivity; the chosen places themselves
 * are kept in its list_place.
 */
public class ItemBean {
}
