/*
 * Set-only contact details handed to Transaction.setContact; none of the three fields can be read
 * back through this class, and unset ones stay null.
 */
package com.pritarel.tma.middleware.transaction;

/** The booking contact sent with a transaction. */
public class ContactPerson {
    private String email;
    private String firstName;
    private String lastName;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
}
