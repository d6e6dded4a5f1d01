// Stand-in for the Baidu map search SDK (an online search server, not rebuilt): the address of a point (found only for the place that the location setting gives, see GeoCoder).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
	public static class AddressComponent {
		public String city;
		public String district;
		public String street;
	}

	private String address;
	private LatLng location;
	private AddressComponent addressDetail;
	private List<PoiInfo> poiList;

	public ReverseGeoCodeResult(ERRORNO error) {
		super(error);
	}

	ReverseGeoCodeResult(String address, LatLng location, AddressComponent addressDetail, List<PoiInfo> poiList) {
		super(ERRORNO.NO_ERROR);
		this.address = address;
		this.location = location;
		this.addressDetail = addressDetail;
		this.poiList = poiList;
	}

	public String getAddress() {
		return address;
	}

	public LatLng getLocation() {
		return location;
	}

	public AddressComponent getAddressDetail() {
		return addressDetail;
	}

	public List<PoiInfo> getPoiList() {
		return poiList;
	}
}
