/*
 * Holds one chart entry: w is the text drawn as the x-axis label, and h is the plotted value.
 */
package source.code.watch.film.fragments.pf.fragment.myviewgroup;

public class LinePoints {

	private float h = 0;
	private String w;
	
	public LinePoints(String w,float h) {
		this.w = w;
		this.h = h;
	}
	
	public void setW(String w){
		this.w = w;
	}
	
	public void setH(float h){
		this.h = h;
	}
	
	public String getW(){
		return w;
	}
	
	public float getH(){
		return h;
	}
}
