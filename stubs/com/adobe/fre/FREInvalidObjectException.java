// Stand-in for the AIR runtime's Java API (com.adobe.fre), which the host program supplies:
// only what the extensions and the example host call. Not packed into the product jar.
package com.adobe.fre;

public class FREInvalidObjectException extends Exception {
}
