/*
 * Plain data holder for a quote with its type and author, read and written through getters and
 * setters. Fields not passed to a constructor stay null until a setter assigns them.
 */
package fenvedex.tools.birthdaycountdown;

public class Quote {
    private String type;
    private String quote;
    private String author;
    
    
    public Quote(String type, String quote, String author){
        this.type = type;
        this.quote = quote;
        this.author = author;
    }
    public Quote(String type){
        this.type = type;
    }
    
    public Quote(){
        
    }
     
    //getting author
    public String getAuthor(){
        return this.author;
    }
     
    //getting quote
    public String getQuote(){
        return this.quote;
    }
     
    //getting type
    public String getType(){
        return this.type;
    }
     
    //setting author
    public void setAuthor(String author){
        this.author = author;
    }
     
    //setting quote
    public void setQuote(String quote){
        this.quote = quote;
    }
     
    //setting type
    public void setType(String type){
        this.type = type;
    }
}
