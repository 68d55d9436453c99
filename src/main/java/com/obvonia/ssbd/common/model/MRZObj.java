/*
 * Plain holder for the document number, expiry date, birth date and nationality read from an MRZ;
 * every field starts null and is filled only through its setter, and the getters return exactly
 * what was set, with no checking or date conversion.
 */
package com.obvonia.ssbd.common.model;

/**
 * The fields BCBPUtil.MRZInformation reads out of an MRZ; dates are the six raw characters.
 */
public class MRZObj {
	private String documentNumber;
	private String expiryDate;
	private String dateOfBirth;
	private String nationality;

	public String getDocumentNumber() {
		return documentNumber;
	}
	public String getExpiryDate() {
		return expiryDate;
	}
	public String getDateOfBirth() {
		return dateOfBirth;
	}
	public String getNationality() {
		return nationality;
	}
	public void setDocumentNumber(String documentNumber) {
		this.documentNumber = documentNumber;
	}
	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}
	public void setDateOfBirth(String dateOfBirth) {
		this.dateOfBirth = dateOfBirth;
	}
	public void setNationality(String nationality) {
		this.nationality = nationality;
	}
}
