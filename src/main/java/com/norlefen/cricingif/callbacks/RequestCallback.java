/*
 * Request outcome callback: a failure message with a code, or success JSON text with or without a
 * code.
 */
package com.norlefen.cricingif.callbacks;

public interface RequestCallback {
	void onFailure(String message, int requestCode);
	void onSuccess(String jsonString);
	void onSuccess(String jsonString, int requestCode);
}
