package com.tv.galsalia.module.main.tv2.menu;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 首页菜单项实体类
 * @ClassNmae MenuItem.java
 * @Description 菜单项实体类
 * 
 */
public class MenuItem implements Serializable {

	/**
	 * Keep this value fixed so that serialized items from existing builds can still be read back.
	 */
	private static final long serialVersionUID = -31841856287763428L;

	/**
	 * 菜单名称
	 */
	private String name;
	/**
	 * 菜单指向网址
	 */
	private String url;
	/**
	 * 菜单标签标示
	 */
	private String lable;
	/**
	 * 图标外部URL
	 */
	private String icon;
	/**
	 * 小图标外部URL
	 */
	private String small_icon;
	/**
	 * 排序
	 */
	private String sort;
	/**
	 * flag and the other fields below have no documented meaning here; they are carried through
	 * unchanged.
	 */
	private String flag;
	/**
	 * 图片地址
	 */
	private String download_img;
	private String download_ios_url;
	private String download_a_url;
	/**
	 * The array reference is stored and returned as is, so callers share it with this object.
	 */
	private String[] flagimg_a;
	private String download_flag;
	
	private String title;
	/**
	 * key holds nested menu items, which makes the structure a tree; toString prints them
	 * recursively.
	 */
	private MenuItem[] key;
	/**
	 * carousel is filled with AdMenuItem objects, which are inner (non-static) instances tied to
	 * an enclosing MenuItem.
	 */
	private AdMenuItem[] carousel;
	/**
	 * isAdd is a Boolean object and stays null unless it is set; the full constructor never sets
	 * it.
	 */
	private Boolean isAdd;

	
	
	public Boolean getIsAdd() {
		return isAdd;
	}

	public void setIsAdd(Boolean isAdd) {
		this.isAdd = isAdd;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLable() {
		return lable;
	}

	public void setLable(String lable) {
		this.lable = lable;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getSmall_icon() {
		return small_icon;
	}

	public void setSmall_icon(String small_icon) {
		this.small_icon = small_icon;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getDownload_img() {
		return download_img;
	}

	public void setDownload_img(String download_img) {
		this.download_img = download_img;
	}

	public String getDownload_ios_url() {
		return download_ios_url;
	}

	public void setDownload_ios_url(String download_ios_url) {
		this.download_ios_url = download_ios_url;
	}

	public String getDownload_a_url() {
		return download_a_url;
	}

	public void setDownload_a_url(String download_a_url) {
		this.download_a_url = download_a_url;
	}

	public String[] getFlagimg_a() {
		return flagimg_a;
	}

	public void setFlagimg_a(String[] flagimg_a) {
		this.flagimg_a = flagimg_a;
	}

	public String getDownload_flag() {
		return download_flag;
	}

	public void setDownload_flag(String download_flag) {
		this.download_flag = download_flag;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public MenuItem[] getKey() {
		return key;
	}

	public void setKey(MenuItem[] key) {
		this.key = key;
	}

	/**
	 * Constructor that sets every field except isAdd.
	 */
	public MenuItem(String name, String url, String lable, String icon,
			String small_icon, String sort, String flag, String download_img,
			String download_ios_url, String download_a_url, String[] flagimg_a,
			String download_flag, String title, MenuItem[] key,
			AdMenuItem[] carousel) {
		super();
		this.name = name;
		this.url = url;
		this.lable = lable;
		this.icon = icon;
		this.small_icon = small_icon;
		this.sort = sort;
		this.flag = flag;
		this.download_img = download_img;
		this.download_ios_url = download_ios_url;
		this.download_a_url = download_a_url;
		this.flagimg_a = flagimg_a;
		this.download_flag = download_flag;
		this.title = title;
		this.key = key;
		this.carousel = carousel;
	}

	/**
	 * @return the carousel
	 */
	public AdMenuItem[] getCarousel() {
		return carousel;
	}

	/**
	 * @param carousel the carousel to set
	 */
	public void setCarousel(AdMenuItem[] carousel) {
		this.carousel = carousel;
	}

	/**
	 * The no-argument constructor leaves every field null, so readers must tolerate null values.
	 */
	public MenuItem(){
		
	}
	
	/**
	 * Because this class is inner rather than static, each instance keeps a reference to an outer
	 * MenuItem. Serializing an instance therefore also serializes that MenuItem.
	 */
	public class AdMenuItem implements Serializable{
		
		private String fid;
		private String kd;
		private String title;
		private String img;
		private String type;
		private String color;
		private String sort;
		private String flag;
		private String flag_string;
		private String is_coin;
		private String coin;
		private String summary;
		private String f_id;
		/**
		 * @return the fid
		 */
		public String getFid() {
			return fid;
		}
		/**
		 * @param fid the fid to set
		 */
		public void setFid(String fid) {
			this.fid = fid;
		}
		/**
		 * @return the kd
		 */
		public String getKd() {
			return kd;
		}
		/**
		 * @param kd the kd to set
		 */
		public void setKd(String kd) {
			this.kd = kd;
		}
		/**
		 * @return the title
		 */
		public String getTitle() {
			return title;
		}
		/**
		 * @param title the title to set
		 */
		public void setTitle(String title) {
			this.title = title;
		}
		/**
		 * @return the img
		 */
		public String getImg() {
			return img;
		}
		/**
		 * @param img the img to set
		 */
		public void setImg(String img) {
			this.img = img;
		}
		/**
		 * @return the type
		 */
		public String getType() {
			return type;
		}
		/**
		 * @param type the type to set
		 */
		public void setType(String type) {
			this.type = type;
		}
		/**
		 * @return the color
		 */
		public String getColor() {
			return color;
		}
		/**
		 * @param color the color to set
		 */
		public void setColor(String color) {
			this.color = color;
		}
		/**
		 * @return the sort
		 */
		public String getSort() {
			return sort;
		}
		/**
		 * @param sort the sort to set
		 */
		public void setSort(String sort) {
			this.sort = sort;
		}
		/**
		 * @return the flag
		 */
		public String getFlag() {
			return flag;
		}
		/**
		 * @param flag the flag to set
		 */
		public void setFlag(String flag) {
			this.flag = flag;
		}
		/**
		 * @return the flag_string
		 */
		public String getFlag_string() {
			return flag_string;
		}
		/**
		 * @param flag_string the flag_string to set
		 */
		public void setFlag_string(String flag_string) {
			this.flag_string = flag_string;
		}
		/**
		 * @return the is_coin
		 */
		public String getIs_coin() {
			return is_coin;
		}
		/**
		 * @param is_coin the is_coin to set
		 */
		public void setIs_coin(String is_coin) {
			this.is_coin = is_coin;
		}
		/**
		 * @return the coin
		 */
		public String getCoin() {
			return coin;
		}
		/**
		 * @param coin the coin to set
		 */
		public void setCoin(String coin) {
			this.coin = coin;
		}
		/**
		 * @return the summary
		 */
		public String getSummary() {
			return summary;
		}
		/**
		 * @param summary the summary to set
		 */
		public void setSummary(String summary) {
			this.summary = summary;
		}
		/**
		 * @return the f_id
		 */
		public String getF_id() {
			return f_id;
		}
		/**
		 * @param f_id the f_id to set
		 */
		public void setF_id(String f_id) {
			this.f_id = f_id;
		}
		/**
		 * Constructor that sets all thirteen fields. fid and f_id are separate fields and are
		 * stored independently.
		 */
		public AdMenuItem(String fid, String kd, String title, String img,
				String type, String color, String sort, String flag,
				String flag_string, String is_coin, String coin, String summary,
				String f_id) {
			super();
			this.fid = fid;
			this.kd = kd;
			this.title = title;
			this.img = img;
			this.type = type;
			this.color = color;
			this.sort = sort;
			this.flag = flag;
			this.flag_string = flag_string;
			this.is_coin = is_coin;
			this.coin = coin;
			this.summary = summary;
			this.f_id = f_id;
		}
		/**
		 * The no-argument constructor leaves all fields null.
		 */
		public AdMenuItem(){
			
		}
	}
	
	/**
	 * 获取MenuItem.java详细信息
	 * @return MenuItem.java详细信息
	 */
	@Override
	public String toString() {
		// Arrays.toString prints "null" for absent arrays, and nested items appear in full through
		// their own toString.
		return "MenuItem [name=" + name + ", url=" + url + ", lable=" + lable
				+ ", icon=" + icon + ", small_icon=" + small_icon + ", sort="
				+ sort + ", flag=" + flag + ", download_img=" + download_img
				+ ", download_ios_url=" + download_ios_url
				+ ", download_a_url=" + download_a_url + ", flagimg_a="
				+ Arrays.toString(flagimg_a) + ", download_flag="
				+ download_flag + ", title=" + title + ", key="
				+ Arrays.toString(key) + ", carousel="
				+ Arrays.toString(carousel) + "]";
	}
}
