package fenvedex.tools.birthdaycountdown;

/**
 * One stored wish. checked is 1 when ticked and 0 when not.
 */
public class Task {
	private int id;
	private String name;
	private int checked;

	public Task(int id, String name, int checked){
		this.id = id;
		this.name = name;
		this.checked = checked;
	}

	public int getId(){
		return this.id;
	}

	public String getName(){
		return this.name;
	}

	public int isChecked(){
		return this.checked;
	}
}
