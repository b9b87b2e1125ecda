/*
 * Lists the four server channels a PhaseConfig's environment field can name.
 */
package com.linecorp.conference;

enum ServerChannel {
    CFANDROID,
    CFANDROID_RC,
    CFANDROID_BETA,
    CFANDROID_ALPHA
}
