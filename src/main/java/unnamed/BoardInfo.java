package unnamed;

public final class BoardInfo {
	
	// "notice", "help", "terms"
	public String category = "";
	
	/**
	 * These defaults apply whenever the properties file omits a key.
	 */
	public long listSize = 20; // default 20
	
	public boolean includeBody = false; // default false
	
	public int newMarkTerm = 3; // default 3
	
	public boolean pcView = false; // default false
	
	public String headerTitle = ""; // header title
	
	public int headerResId = 0; // 기본 리소스 없음.
	
	/** 카테고리 지정 */
	public BoardInfo(final String category) { this.category = category; }
	
	public BoardInfo() {}
	
	@Override
	public final String toString() {
		return "BoardInfo [category=" + category + ", listSize=" + listSize + ", includeBody="
				+ includeBody + ", newMarkTerm=" + newMarkTerm + ", pcView=" + pcView + ", headerTitle=" + headerTitle + ", headerResId=" + headerResId + "]";
	}
}
