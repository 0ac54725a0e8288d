package app.model.params;

/**
 * One history or favourites entry. The field names do not describe their use: roomId is the
 * source text, roomUrl the translation, postUrl and iceServerUrls the source and target flag
 * assets, clientId and wssUrl the source and target language names, token and signalingParams
 * the source and target language codes.
 */
public class ConnectionParams {

    public String roomId;
    public String roomUrl;
    public String postUrl;
    public String iceServerUrls;
    public String clientId;
    public String wssUrl;
    public String token;
    public String signalingParams;

    public ConnectionParams(String roomId, String roomUrl, String postUrl, String iceServerUrls, String clientId,
                            String wssUrl, String token, String signalingParams) {
        this.roomId = roomId;
        this.roomUrl = roomUrl;
        this.postUrl = postUrl;
        this.iceServerUrls = iceServerUrls;
        this.clientId = clientId;
        this.wssUrl = wssUrl;
        this.token = token;
        this.signalingParams = signalingParams;
    }
}
