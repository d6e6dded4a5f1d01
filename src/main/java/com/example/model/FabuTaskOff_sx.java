package com.example.model;

/**
 * Element type of FabuTaskOff.off_sxs; jsonFabuTaskSx fills FabuTaskOff_off rows instead, so no
 * member is read here.
 */
public class FabuTaskOff_sx {
}
