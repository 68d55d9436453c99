/*
 * Groups an email string, a list of phone numbers and an address.
 */
package com.drarelio.android.models.insurance;

import java.util.List;

public class InsuranceContact {
    public String email;
    public List<PhoneNumber> phoneNumbers;
    public Address address;
}
