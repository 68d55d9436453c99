package com.pritarel.tma.middleware.loyalty;

/** The answer of findPerson: the loyalty customer number of the person found, or none. */
public class FindPersonResponse {
    public String customerNumber;
}
