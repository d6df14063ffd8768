/*
 * Keeps the signed-in user's details, three lists of followed ids, prediction data, an API token
 * and a profile picture stored as base64 PNG text. bindDataWithUpdate merges a JSON object into
 * this state: only keys that are present and non-null overwrite fields, and ids are appended
 * through the add methods, so ids already held are kept. setBitMapForStr scales and encodes a
 * Bitmap into imagebase64 with getScaledBitmap, and getUserBitmap decodes that text back.
 */
package com.norlefen.cricingif.DataModels;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserManger {
    private int userId = 0;
    private String fname = "";
    private String email = "";
    private boolean verified = false;
    private String googleId = "";
    private String fbId = "";
    /**
     * These lists are public, so callers can add to them directly and bypass the duplicate check
     * in the add methods.
     */
    public ArrayList<Integer> followedTeamArrayList = new ArrayList<>();
    public ArrayList<Integer> followedPlayersArrayList = new ArrayList<>();
    public ArrayList<Integer> followedBookmarksArrayList = new ArrayList<>();
    private UserPredictionProfile userPredictionProfile = new UserPredictionProfile();
    private PredictionConstants predictionConstants = new PredictionConstants();
    /**
     * Empty until setBitMapForStr stores an encoded image.
     */
    private String imagebase64 = "";
    // set by the phone sign-in screen
    private String phoneNumber = "";
    private String countryCode = "";
    private String API_Token = "";

    /**
     * contains compares with Integer.equals, so an id already present is skipped. For example,
     * adding 5 to [5,3] leaves [5,3].
     */
    public void addBookmark(Integer Id) {
        if(!this.followedBookmarksArrayList.contains(Id)) {
            this.followedBookmarksArrayList.add(Id);
        }
    }

    public void addPlayer(Integer Id) {
        if(!this.followedPlayersArrayList.contains(Id)) {
            this.followedPlayersArrayList.add(Id);
        }
    }

    public void addTeam(Integer Id) {
        if(!this.followedTeamArrayList.contains(Id)) {
            this.followedTeamArrayList.add(Id);
        }
    }

    /**
     * Every step runs inside one try block. If a step fails, for example "userId" is not a number
     * or favTeams holds a non-integer, the steps after it are skipped, while fields already set
     * keep their new values.
     */
    public void bindDataWithUpdate(JSONObject userJson) {
        int index;
        JSONArray favIds;
        try {
            // If a key is missing or JSON null, the current value is left in place rather than
            // cleared.
            if (userJson.has("userId") && !userJson.isNull("userId")) {
                this.setUserId(userJson.getInt("userId"));
            }
            if (userJson.has("fname") && !userJson.isNull("fname")) {
                this.setFname(userJson.getString("fname"));
            }
            if (userJson.has("email") && !userJson.isNull("email")) {
                this.setEmail(userJson.getString("email"));
            }
            if (userJson.has("verified") && !userJson.isNull("verified")) {
                this.setVerified(userJson.getBoolean("verified"));
            }
            if (userJson.has("fbId") && !userJson.isNull("fbId")) {
                this.setFbId(userJson.getString("fbId"));
            }
            if (userJson.has("googleId") && !userJson.isNull("googleId")) {
                this.setGoogleId(userJson.getString("googleId"));
            }
            // Ids are merged, not replaced. For example, favArticles [3,5] applied to a list
            // holding [5] gives [5,3]; nothing is ever removed here.
            if (userJson.has("favArticles") && !userJson.isNull("favArticles")) {
                favIds = userJson.getJSONArray("favArticles");
                index = 0;
                while (index < favIds.length()) {
                    // The int from getInt is boxed to Integer to match addBookmark's parameter.
                    this.addBookmark(favIds.getInt(index));
                    ++index;
                }
            }
            if (userJson.has("favTeams") && !userJson.isNull("favTeams")) {
                favIds = userJson.getJSONArray("favTeams");
                index = 0;
                while (index < favIds.length()) {
                    this.addTeam(favIds.getInt(index));
                    ++index;
                }
            }
            if (userJson.has("favPlayers") && !userJson.isNull("favPlayers")) {
                JSONArray favPlayerIds = userJson.getJSONArray("favPlayers");
                index = 0;
                while (index < favPlayerIds.length()) {
                    this.addPlayer(favPlayerIds.getInt(index));
                    ++index;
                }
            }
        }catch(Exception ex) {
            // The error is only printed; the caller is not told that the update stopped partway.
            ex.printStackTrace();
        }
    }

    public String getEmail() {
        // Only email maps null to ""; the other string getters return null if null was stored.
        return this.email == null ? "" : this.email;
    }

    public String getFbId() {
        return fbId;
    }

    public String getFname() {
        return fname;
    }

    public String getGoogleId() {
        return googleId;
    }

    public PredictionConstants getPredictionConstants() {
        return this.predictionConstants;
    }

    /**
     * Builds a fresh Bitmap from imagebase64 on each call. Base64 errors and OutOfMemoryError are
     * caught and give null, and BitmapFactory itself returns null for bytes it cannot decode.
     */
    public Bitmap getUserBitmap() {
        try {
            byte[] decodedBytes = Base64.decode(imagebase64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        }catch(OutOfMemoryError oem) {
            oem.printStackTrace();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public int getUserId() {
        return userId;
    }

    public UserPredictionProfile getUserPredictionProfile() {
        return this.userPredictionProfile;
    }



    public boolean isVerified() {
        return verified;
    }

    /**
     * The parameter is Integer, so remove(Object) is called and the matching value is removed, not
     * an index. For example, removeBookmark(3) on [7,3] leaves [7].
     */
    public void removeBookmark(Integer Id) {
        if(this.followedBookmarksArrayList.contains(Id)) {
            this.followedBookmarksArrayList.remove(Id);
        }
    }

    public void removePlayer(Integer Id) {
        if(this.followedPlayersArrayList.contains(Id)) {
            this.followedPlayersArrayList.remove(Id);
        }
    }

    public void removeTeam(Integer Id) {
        if(this.followedTeamArrayList.contains(Id)) {
            this.followedTeamArrayList.remove(Id);
        }
    }

    /**
     * Scales the image, stores it as PNG in base64 with line breaks (Base64.DEFAULT), then
     * recycles the scaled copy. The caller's bm stays usable (it is shown as the profile picture).
     */
    public void setBitMapForStr(Bitmap bm) throws Exception {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // With 640 and 480 the height becomes 480 and the width keeps the aspect ratio, so a
        // 1000x800 image becomes 600x480.
        Bitmap resizedBitMap = getScaledBitmap(bm, 640, 480);

        // PNG is lossless, so the quality argument 100 has no effect on the output.
        resizedBitMap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);

        Log.d("Image Log:", encodedImage);
        imagebase64 = encodedImage;
        try {
            // createScaledBitmap can return the source object when the size already matches. The
            // identity check stops the caller's own bitmap from being recycled.
            if (resizedBitMap != bm) resizedBitMap.recycle();

        }catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * Stored and returned as given; nothing in this class sends or checks the token.
     */
    public String getAPI_Token() {
        return API_Token;
    }

    public void setAPI_Token(String API_Token) {
        this.API_Token = API_Token;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFbId(String fbId) {
        this.fbId = fbId;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public void setGoogleId(String googleId) {
        this.googleId = googleId;
    }

    public void setPredictionConstants(PredictionConstants predictionConstants) {
        this.predictionConstants = predictionConstants;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserPredictionProfile(UserPredictionProfile userPredictionProfile) {
        this.userPredictionProfile = userPredictionProfile;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    /**
     * Worked example: a 1200x900 image with 640 and 480 gives (float) 1200 / 900 * 480 = 640, so
     * 640x480. bitmapHeight must be positive or createScaledBitmap throws.
     */
    public static Bitmap getScaledBitmap(Bitmap bitmap, int bitmapWidth, int bitmapHeight) throws Exception {

        bitmap.getWidth();
        // Height becomes bitmapHeight, width follows the given image's aspect ratio.
        return Bitmap.createScaledBitmap(bitmap, (int) ((float) bitmap.getWidth() / bitmap.getHeight() * bitmapHeight), bitmapHeight, true);
    }
}
