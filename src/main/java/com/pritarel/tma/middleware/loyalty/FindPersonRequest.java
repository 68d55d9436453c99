/*
 * Public-field holder for the identifiers and names of a person lookup.
 */
package com.pritarel.tma.middleware.loyalty;

public class FindPersonRequest {
    public String customerNumber;

    public String firstName;
    public String lastName;
    public String programNumber;
}
