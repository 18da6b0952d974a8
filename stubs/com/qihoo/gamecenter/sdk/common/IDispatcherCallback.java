// Stand-in for the 360 game-center SDK (a sign-in and billing service that no registry serves):
// what the 360 extension calls. Not packed into the product jar.
package com.qihoo.gamecenter.sdk.common;

/**
 * Receives the SDK's reply to a screen, as text.
 */
public interface IDispatcherCallback {

	void onFinished(String data);
}
