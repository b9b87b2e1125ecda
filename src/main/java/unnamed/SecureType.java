/*
 * Three security modes, each paired with a lowercase scheme string.
 */
package unnamed;

public enum SecureType {
    Raw("raw"),
    Tls("tls"),
    Enc("enc");
    
    String value;

    private SecureType(String value) {
        this.value = value;
    }

    final boolean isTls() {
        return this == Tls;
    }

    /**
     * Case-insensitive, so "TLS" gives Tls; a null or unknown scheme falls back to Enc.
     */
    public static SecureType fromScheme(String scheme) {
        for (SecureType secureType : values()) {
            if (secureType.value.equalsIgnoreCase(scheme)) {
                return secureType;
            }
        }
        return Enc;
    }
}
