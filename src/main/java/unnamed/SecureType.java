package unnamed;

/**
 * The value string is what fromScheme matches against.
 */
public enum SecureType {
    Raw("raw"),
    Tls("tls"),
    Enc("enc");
    
    String value;

    private SecureType(String str) {
        this.value = str;
    }

    final boolean isTls() {
        return this == Tls;
    }

    /**
     * Case-insensitive; unknown or null input falls back to Enc.
     */
    public static SecureType fromScheme(String str) {
        for (SecureType secureType : values()) {
            if (secureType.value.equalsIgnoreCase(str)) {
                return secureType;
            }
        }
        return Enc;
    }
}
