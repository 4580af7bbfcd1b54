/*
 * Holds one slide as a company string, an int image value and a base text with Ru, Kr and En
 * variants. It has a single constructor that requires every field, and getTextByLang picks the
 * text variant for a lang code.
 */
package uz.pdp.ussd.ussduzbekistan.models;

public class SliderData {
    private String company;
    /**
     * An int here, unlike the String img in TarifData.
     */
    private int img;
    private String text;
    private String textRu;
    private String textKr;
    private String textEn;

    public SliderData(String company, int img, String text, String textRu, String textKr, String textEn) {
        this.company = company;
        this.img = img;
        this.text = text;
        this.textRu = textRu;
        this.textKr = textKr;
        this.textEn = textEn;
    }

    public String getCompany() {
        return company;
    }

    public int getImg() {
        return img;
    }

    public String getText() {
        return text;
    }
    /**
     * Exact, case-sensitive match. "en" returns text, "ru" returns textRu, "zu" returns textEn,
     * and anything else returns textKr. A null lang throws NullPointerException.
     */
    public String getTextByLang(String lang){
        if(lang.equals("en")) {
            return text;
        } else if(lang.equals("ru")){
            return textRu;
        } else if(lang.equals("zu")){
            return textEn;
        } else{
            return textKr;
        }
    }

    public String getTextEn() {
        return textEn;
    }

    public String getTextKr() {
        return textKr;
    }

    public String getTextRu() {
        return textRu;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextEn(String textEn) {
        this.textEn = textEn;
    }

    public void setTextKr(String textKr) {
        this.textKr = textKr;
    }

    public void setTextRu(String textRu) {
        this.textRu = textRu;
    }
}
