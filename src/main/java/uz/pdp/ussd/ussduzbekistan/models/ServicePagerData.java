/*
 * Holds one service entry as plain mutable strings: a base name and description, Ru, Kr and En
 * variants of each, a ussd string and an order string. The no-argument constructor leaves every
 * field null, so an instance filled through setters returns null from any getter whose setter was
 * never called. getNameByLang and getDescriptionByLang choose among the variants with the same
 * exact-match mapping on a lang code, so a name and description fetched with one code come from
 * matching fields.
 */
package uz.pdp.ussd.ussduzbekistan.models;

public class ServicePagerData {
    private String description;
    private String descriptionRu;
    private String descriptionKr;
    private String descriptionEn;
    private String name;
    private String nameRu;
    private String nameKr;
    private String nameEn;
    private String ussd;
    /**
     * Stored as text, so comparing two orders with compareTo is lexicographic: "10" sorts before
     * "9" unless the value is parsed first.
     */
    private String order;

    public ServicePagerData() {
    }

    public ServicePagerData(String description, String descriptionRu, String descriptionKr, String descriptionEn, String name, String nameRu, String nameKr, String nameEn, String ussd, String order) {
        this.description = description;
        this.descriptionRu = descriptionRu;
        this.descriptionKr = descriptionKr;
        this.descriptionEn = descriptionEn;
        this.name = name;
        this.nameRu = nameRu;
        this.nameKr = nameKr;
        this.nameEn = nameEn;
        this.ussd = ussd;
        this.order = order;
    }

    public String getDescription() {
        return description;
    }
    /**
     * Matching is exact and case-sensitive. "en" returns the unsuffixed description, "ru" returns
     * descriptionRu, "zu" returns descriptionEn, and every other code, "EN" included, falls
     * through to descriptionKr. A null lang throws NullPointerException because equals is called
     * on it.
     */
    public String getDescriptionByLang(String lang){
        if(lang.equals("en")) {
            return description;
        } else if(lang.equals("ru")){
            return descriptionRu;
        } else if(lang.equals("zu")){
            return descriptionEn;
        } else{
            return descriptionKr;
        }
    }

    public String getDescriptionEn() {
        return descriptionEn;
    }

    public String getDescriptionKr() {
        return descriptionKr;
    }

    public String getDescriptionRu() {
        return descriptionRu;
    }

    public String getName() {
        return name;
    }
    /**
     * Uses the same branches as getDescriptionByLang. For example, "zu" yields nameEn and "de"
     * yields nameKr. lang must be non-null.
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

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescriptionEn(String descriptionEn) {
        this.descriptionEn = descriptionEn;
    }

    public void setDescriptionKr(String descriptionKr) {
        this.descriptionKr = descriptionKr;
    }

    public void setDescriptionRu(String descriptionRu) {
        this.descriptionRu = descriptionRu;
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
