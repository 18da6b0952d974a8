// Stand-in for the AIR runtime's Java API (com.adobe.fre), which the host program supplies:
// only what the extensions and the example host call. Not packed into the product jar.
package com.adobe.fre;

/**
 * A function that ActionScript calls by the name its context registers it under.
 */
public interface FREFunction {

	FREObject call(FREContext context, FREObject[] args);
}
