/*
 * Describes one traveller, with flags such as acceptedOffer, treatAsAdult and isPrimary held as
 * strings, and age as an int.
 */
package com.drarelio.android.models.insurance;

public class Traveller {
    public String memberID;
    public String acceptedOffer;
    public String treatAsAdult;
    public String isPrimary;
    public String identifier;
    public String title;
    public String firstName;
    public String lastName;
    public String gender;
    public String dateOfBirth;
    public int age;
}
