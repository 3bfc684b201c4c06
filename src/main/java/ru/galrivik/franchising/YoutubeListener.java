/*
 * Callback interface that passes a URL string to onClick.
 */
package ru.galrivik.franchising;

public interface YoutubeListener {

	public void onClick(String url);

}
