/*
 * Holds one banner description per screen class (short phone, large phone and tablet), each as an
 * InnerBannerData; the values are only read here, with no setters.
 */
package pt.inm.jscml.http.entities.common;

import java.io.Serializable;

public class BannerData implements Serializable {
	public static final String ENCODING = "UTF-8";

	private static final long serialVersionUID = 1L;

	private InnerBannerData smartphoneShort;

	private InnerBannerData smartphoneLarge;

	private InnerBannerData tablet;

	public InnerBannerData getSmartphoneShort() {
		return smartphoneShort;
	}

	public InnerBannerData getSmartphoneLarge() {
		return smartphoneLarge;
	}

	public InnerBannerData getTablet() {
		return tablet;
	}
}
