/*
 * Issue variant that carries a review's author photo URL, author name, title and content alongside
 * the basic listing fields.
 */
package ru.galrivik.franchising.models;

public class IssueReview extends Issue{

	private String author_photo_url;
	private String author_name;
	private String review_title;
	private String review_content;
	
	public IssueReview(int id, String logo, String name, String invest,
			String cat_name, String author_photo_url, String author_name, String review_title, String review_content, String invest_text) {

		// Fills only id, logo, name, invest, cat_name and invest_text in Issue. shops_count,
		// date_added, note, cover and youtube become null, and isFavorite and isSale false. Here
		// too invest_text is the last argument, after review_content.
		super(id, logo, name, invest, null, cat_name, null, null, false, null, null, false, invest_text);

		this.author_photo_url = author_photo_url;
		this.author_name = author_name;
		this.review_title = review_title;
		this.review_content = review_content;
		
		
	}

	public String getAuthor_photo_url() {
		return author_photo_url;
	}

	public void setAuthor_photo_url(String author_photo_url) {
		this.author_photo_url = author_photo_url;
	}

	public String getAuthor_name() {
		return author_name;
	}

	public void setAuthor_name(String author_name) {
		this.author_name = author_name;
	}

	public String getReview_title() {
		return review_title;
	}

	public void setReview_title(String review_title) {
		this.review_title = review_title;
	}

	public String getReview_content() {
		return review_content;
	}

	public void setReview_content(String review_content) {
		this.review_content = review_content;
	}
	
	
	
}
