/*
 * Holds a wish's text and tick state for the BatModel list library; checked starts false, and only
 * setChecked changes it.
 */
package fenvedex.tools.birthdaycountdown;

import com.yalantis.beamazingtoday.interfaces.BatModel;

/**
 * One wish as the wish list shows it.
 */
public class Goal implements BatModel {
	private String text;
	private boolean checked;

	public Goal(String text){
		this.text = text;
	}

	@Override
	public String getText(){
		return this.text;
	}

	@Override
	public boolean isChecked(){
		return this.checked;
	}

	@Override
	public void setChecked(boolean checked){
		this.checked = checked;
	}
}
