package pojo;

/**
 * Holds one app of the maker as the apps server sends it: its name, description, store link
 * (a package id) and the file name of its photo.
 */
public class Uygulama {

	// private variables
	String uygulama_adi;
	String aciklama;
	/**
	 * A package id. GameList appends it to the store URLs.
	 */
	String link;
	String foto_name;

	// constructor
	public Uygulama(String uygulama_adi, String aciklama, String link, String foto_name) {
		this.uygulama_adi = uygulama_adi;
		this.aciklama = aciklama;
		this.link = link;
		this.foto_name = foto_name;
	}

	// getting uygulama_adi
	public String getUygulamaAdi() {
		return this.uygulama_adi;
	}

	// getting aciklama
	public String getAciklama() {
		return this.aciklama;
	}

	// getting link
	public String getLink() {
		return this.link;
	}

	// getting foto_name
	public String getFotoName() {
		return this.foto_name;
	}
}
