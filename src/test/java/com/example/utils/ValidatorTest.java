/*
 * Checks Validator's format tests on sample strings, and null is rejected by all three methods.
 */
package com.example.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ValidatorTest {

	@Test
	public void mobileNumbersAreElevenDigitsStartingWith1() {
		assertTrue(Validator.isMobileNO("13800138000"));
		assertTrue(Validator.isMobileNO("19912345678"));
		assertFalse(Validator.isMobileNO("1380013800"));
		assertFalse(Validator.isMobileNO("138001380001"));
		assertFalse(Validator.isMobileNO("23800138000"));
		// This starts with 1 but is still refused because its second digit is 2, so the rule looks
		// past the first digit.
		assertFalse(Validator.isMobileNO("12800138000"));
		assertFalse(Validator.isMobileNO("1380013800a"));
		assertFalse(Validator.isMobileNO(""));
		assertFalse(Validator.isMobileNO(null));
	}

	@Test
	public void numericMeansDigitsOnly() {
		assertTrue(Validator.isNumeric("0123"));
		assertFalse(Validator.isNumeric("12a4"));
		// A leading space makes the string non-numeric, which shows the input is not trimmed.
		assertFalse(Validator.isNumeric(" 123"));
		assertFalse(Validator.isNumeric(""));
		assertFalse(Validator.isNumeric(null));
	}

	@Test
	public void emailNeedsNameAtAndDomain() {
		assertTrue(Validator.isEmail("hr@company.com.cn"));
		assertTrue(Validator.isEmail("a.b-c_1@mail.example.org"));
		assertFalse(Validator.isEmail("hr.company.com"));
		assertFalse(Validator.isEmail("hr@company"));
		assertFalse(Validator.isEmail("@company.com"));
		// A doubled @ is refused, just like a missing @, a domain with no dot and an empty name.
		assertFalse(Validator.isEmail("hr@@company.com"));
		assertFalse(Validator.isEmail(null));
	}
}
