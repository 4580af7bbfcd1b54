/*
 * Holds one USSD entry: a base name with Ru, Kr and En variants, a ussd string and an order
 * string. It has the same name fields and lang mapping as the other models but no description. The
 * no-argument constructor leaves every field null until a setter runs.
 */
package uz.pdp.ussd.ussduzbekistan.models;

public class UssdData {
    private String name;
    private String nameRu;
    private String nameKr;
    private String nameEn;
    private String ussd;
    private String order;

    public UssdData(){}
    public UssdData(String name, String nameRu, String nameKr, String nameEn, String ussd, String order) {
        this.name = name;
        this.nameRu = nameRu;
        this.nameKr = nameKr;
        this.nameEn = nameEn;
        this.ussd = ussd;
        this.order = order;
    }

    public String getName() {
        return name;
    }
    /**
     * Exact, case-sensitive match. "en" returns name, "ru" returns nameRu, "zu" returns nameEn,
     * and any other code returns nameKr. A null lang throws NullPointerException.
     */
    public String getNameByLang(String lang){
        if(lang.equals("en")) {
            return name;
        } else if(lang.equals("ru")){
            return nameRu;
        } else if(lang.equals("zu")){
            return nameEn;
        } else{
            return nameKr;
        }
    }
    public String getNameEn() {
        return nameEn;
    }

    public String getNameKr() {
        return nameKr;
    }

    public String getNameRu() {
        return nameRu;
    }

    public String getOrder() {
        return order;
    }

    public String getUssd() {
        return ussd;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public void setNameKr(String nameKr) {
        this.nameKr = nameKr;
    }

    public void setNameRu(String nameRu) {
        this.nameRu = nameRu;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setUssd(String ussd) {
        this.ussd = ussd;
    }
}
