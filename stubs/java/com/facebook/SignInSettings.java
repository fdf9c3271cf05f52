// Settings of the Facebook sign-in stand-in: the Facebook user that the stand-in signs in as,
// named by the Java system properties facebook.user.id, facebook.user.first_name,
// facebook.user.last_name and facebook.user.email. Tests and the start set them.
package com.facebook;

public class SignInSettings {

    public final String id;
    public final String firstName;
    public final String lastName;
    public final String email;

    private SignInSettings(String id, String firstName, String lastName, String email) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
    }

    /**
     * Null when no user is set.
     */
    public static SignInSettings user() {
        String id = System.getProperty("facebook.user.id");
        if (id == null || id.isEmpty()) return null;
        return new SignInSettings(id,
                System.getProperty("facebook.user.first_name"),
                System.getProperty("facebook.user.last_name"),
                System.getProperty("facebook.user.email"));
    }

    /**
     * The access token of this user, derived from the user's id.
     */
    public String token() {
        return "fb-token-" + id;
    }

    /**
     * The first and last names joined by a space; null when neither is set.
     */
    public String name() {
        String name = ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();
        return name.isEmpty() ? null : name;
    }
}
