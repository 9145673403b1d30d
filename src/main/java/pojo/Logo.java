package pojo;

/**
 * Holds one row of the Logolar table: the image file name, the answer name, and the level used to
 * look the logo up.
 */
public class Logo {

	// private variables
	String logo_filename;
	String logo_name;
	int level;

	// Empty constructor
	public Logo() {

	}

	// constructor
	public Logo(String logo_filename, String logo_name, int level) {

		// The constructor takes its arguments in the same order as the columns read back in
		// getLogo.
		this.logo_filename = logo_filename;
		this.logo_name = logo_name;
		this.level = level;
	}


	// getting logo_filename
	public String getlogo_filename() {
		return this.logo_filename;
	}

	// setting logo_filename
	public void setlogo_filename(String logo_filename) {
		this.logo_filename = logo_filename;
	}

	// getting logo_name
	public String getlogo_name() {
		return this.logo_name;
	}

	// setting logo_name
	public void setlogo_name(String logo_name) {
		this.logo_name = logo_name;
	}
	
	// getting level
	public int getlevel() {
		return this.level;
	}

	// setting level
	public void setlevel(int level) {
		this.level = level;
	}
	
}
