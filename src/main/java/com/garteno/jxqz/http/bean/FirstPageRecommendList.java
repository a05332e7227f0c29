/*
 * Holds one record of string fields (id, type, title, prices, rating, sales, distance, image and
 * others) and turns JSON text into one record or a list of records with Gson. The objectFromData
 * overloads build a single object and the arrayFirstPageRecommendListFromData overloads build a
 * list. The overloads taking cls first parse the outer text with org.json and hand only the value
 * stored under key cls to Gson. Those keyed variants catch JSONException, print its stack trace,
 * and then return null for the single form or an empty list for the list form. Every value, price
 * and distance included, is kept as text.
 */
package com.garteno.jxqz.http.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstPageRecommendList {

	/**
	 * articleVideo is declared apart from the other fields, but Gson fills it the same way, from a
	 * JSON key spelled articleVideo.
	 */
	private String articleVideo;


	public String getArticleVideo() {
		return articleVideo;
	}

	public void setArticleVideo(String articleVideo) {
		this.articleVideo = articleVideo;
	}

	/**
	 * Json解析方法
	 * @param jsonString
	 * @return
	 */
	public static FirstPageRecommendList objectFromData(String jsonString) {
		// Each call builds its own Gson, so the parse methods share no state. Malformed JSON
		// raises Gson's unchecked exception, which this overload does not catch.
		Gson gson = new Gson();
		return gson.fromJson(jsonString, FirstPageRecommendList.class);
	}

	/**
	 * Json解析方法
	 * @param jsonString
	 * @param cls
	 * @return
	 */
	public static FirstPageRecommendList objectFromData(String jsonString, String cls) {
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			// A missing key makes getString throw JSONException, and the catch below handles it.
			return new Gson().fromJson(jsonObject.getString(cls), FirstPageRecommendList.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This line runs only after a JSONException, so callers of this overload must handle null.
		return null;
	}

	/**
	 * Json解析方法
	 * @param jsonString
	 * @return
	 */
	public static List<FirstPageRecommendList> arrayFirstPageRecommendListFromData(String jsonString) {

		// The anonymous TypeToken subclass keeps the generic ArrayList element type at runtime.
		// That lets Gson build FirstPageRecommendList items instead of untyped maps.
		Type listType = new TypeToken<ArrayList<FirstPageRecommendList>>() {
		}.getType();

		return new Gson().fromJson(jsonString, listType);
	}

	/**
	 * Json解析方法
	 * @param jsonString
	 * @param cls
	 * @return
	 */
	public static List<FirstPageRecommendList> arrayFirstPageRecommendListFromData(String jsonString, String cls) {
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			
			Type listType = new TypeToken<ArrayList<FirstPageRecommendList>>() {
			}.getType();
			
			// Only JSONException from the outer parse or the key lookup is caught here. Gson's own
			// parse errors still propagate to the caller.
			return new Gson().fromJson(jsonObject.getString(cls), listType);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A failed keyed lookup yields an empty list rather than null, so callers can iterate over
		// the result without a null check.
		return new ArrayList<FirstPageRecommendList>();
	}

	/**
	 * These fields are matched to JSON keys by their exact names, underscores included
	 * (price_market, rank_average). Renaming a field stops Gson from filling it.
	 */
	private String id;
	private String type;
	private String title;
	private String price;
	private String price_market;
	private String rank_average;
	private String sales_volume;
	private String is_appointment;
	private String distance;
	private String subtitle;
	private String image;
	private String rx_reduce;
	private String time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPrice_market() {
		return price_market;
	}

	public void setPrice_market(String price_market) {
		this.price_market = price_market;
	}

	public String getRank_average() {
		return rank_average;
	}

	public void setRank_average(String rank_average) {
		this.rank_average = rank_average;
	}

	public String getSales_volume() {
		return sales_volume;
	}

	public void setSales_volume(String sales_volume) {
		this.sales_volume = sales_volume;
	}

	public String getIs_appointment() {
		return is_appointment;
	}

	public void setIs_appointment(String is_appointment) {
		this.is_appointment = is_appointment;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getRx_reduce() {
		return rx_reduce;
	}

	public void setRx_reduce(String rx_reduce) {
		this.rx_reduce = rx_reduce;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
