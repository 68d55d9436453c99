// Stand-in for an unnamed class of the Google sign-in library (an obfuscated name); the app only
// creates it and keeps it, so it holds nothing.
package j6

class d
