/*
 * Issue variant that adds a discount photo, header and days string, all set by its only
 * constructor.
 */
package ru.galrivik.franchising.models;

public class IssueDiscount extends Issue{

	
	private String disc_photo;
	private String disc_header;
	private String disc_days;

	
	
	
	
	public IssueDiscount(int id, String logo, String name, String disc_header,
			String disc_days, String invest, String cat_name, String disc_photo, String invest_text) {
		// Passes null for shops_count, date_added, note, cover and youtube, and false for
		// isFavorite and isSale, so these read back as null or false until set. In this
		// constructor's order, disc_header and disc_days sit between name and invest.
		super(id, logo, name, invest, null, cat_name, null, null, false, null, null, false, invest_text);
		
		this.disc_header = disc_header;
		this.disc_days = disc_days;
		this.disc_photo = disc_photo;
		
	}




	public String getDisc_photo() {
		return disc_photo;
	}




	public void setDisc_photo(String disc_photo) {
		this.disc_photo = disc_photo;
	}




	public String getDisc_header() {
		return disc_header;
	}




	public void setDisc_header(String disc_header) {
		this.disc_header = disc_header;
	}




	public String getDisc_days() {
		return disc_days;
	}




	public void setDisc_days(String disc_days) {
		this.disc_days = disc_days;
	}

	
	
	
	
}
