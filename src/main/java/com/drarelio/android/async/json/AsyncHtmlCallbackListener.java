/*
 * Callback through which ParseHtmlTask delivers the file content it read.
 */
package com.drarelio.android.async.json;

public interface AsyncHtmlCallbackListener {

	public void OnHtmlParsed(String html);
}
