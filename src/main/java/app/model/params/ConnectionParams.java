package app.model.params;

/**
 * One history or favourites entry: a text and its translation, the source and target flag
 * assets, and the source and target language names and codes.
 */
public class ConnectionParams {

    public String text;
    public String translation;
    public String sourceFlag;
    public String targetFlag;
    public String sourceLanguageName;
    public String targetLanguageName;
    public String sourceLanguageCode;
    public String targetLanguageCode;

    public ConnectionParams(String text, String translation, String sourceFlag, String targetFlag, String sourceLanguageName,
                            String targetLanguageName, String sourceLanguageCode, String targetLanguageCode) {
        this.text = text;
        this.translation = translation;
        this.sourceFlag = sourceFlag;
        this.targetFlag = targetFlag;
        this.sourceLanguageName = sourceLanguageName;
        this.targetLanguageName = targetLanguageName;
        this.sourceLanguageCode = sourceLanguageCode;
        this.targetLanguageCode = targetLanguageCode;
    }
}
