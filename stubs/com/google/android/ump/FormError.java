// Stand-in for the UMP consent SDK's FormError (not served here); the app does not look inside it.
package com.google.android.ump;

public class FormError {
}
