/*
 * Builds one fixed web address from scheme, host and path constants.
 */
package de.talbetro.land24.webview.acker24.config;

public class URLconfig {

	public final static String TYPE = "https";
	public final static String HOST = "www2.fieldapp.example";
	public final static String PATH = "/app/index_html?from_extern=1";
	
	public String getURL(){
		// The path constant already carries its query string, so nothing is appended after it.
		return (TYPE + "://" + HOST + PATH);
			
	}
	
}
