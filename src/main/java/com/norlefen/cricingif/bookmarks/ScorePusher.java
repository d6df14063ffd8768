/*
 * Keeps one shared live-match push connection and turns its events into app-side notifications.
 * getInstance builds the single instance, whose constructor connects at once. subscribeToMatch
 * then subscribes to one match's score channel, forwarding its events as broadcasts through
 * context, and to its prediction channel, whose events go to listener or fallbackListener.
 * matchId, pusher and connected are shared state between these calls. unsubscribeFromMatch tears
 * down the channels and the connection, so the next subscribeToMatch has to connect again.
 */
package com.norlefen.cricingif.bookmarks;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pusher.client.Pusher;
import com.pusher.client.PusherOptions;
import com.pusher.client.channel.Channel;
import com.pusher.client.channel.SubscriptionEventListener;
import com.pusher.client.connection.ConnectionEventListener;
import com.pusher.client.connection.ConnectionState;
import com.pusher.client.connection.ConnectionStateChange;
import com.norlefen.cricingif.Constants.ApiConstants;
import com.norlefen.cricingif.callbacks.PredictionResultListener;

public class ScorePusher {

    private static ScorePusher instance = null;
    private Pusher pusher = null;
    public Context context = null;
    /**
     * Zero means no match is subscribed; it is set by subscribeToMatch and reset to 0 by
     * unsubscribeFromMatch.
     */
    private int matchId = 0;
    /**
     * Prediction events go to this listener when set; fallbackListener is used only while this is
     * null, and both need context to be non-null.
     */
    public PredictionResultListener listener = null;
    public PredictionResultListener fallbackListener = null;

    /**
     * Written only by the connection callbacks in connect: CONNECTED sets it and DISCONNECTED or
     * an error clears it, while other states such as CONNECTING leave it unchanged.
     */
    public boolean connected = false;

    /**
     * Connecting here means the first getInstance call already opens the connection.
     */
    private ScorePusher() {
        connect();
    }

    public static ScorePusher getInstance() {
        if (instance == null) {
            instance = new ScorePusher();
        }
        return instance;
    }

    /**
     * Builds a new client and overwrites the pusher field, so callers that hold an old client must
     * disconnect it first, as subscribeToMatch does through unsubscribeFromMatch.
     */
    private void connect() {
        try {
            PusherOptions options = new PusherOptions();
            options.setCluster("ap2");
            // The push host is a setting that defaults to this machine (the stand-in push server).
            options.setHost(System.getProperty("cig.pushHost", "localhost"))
                    .setWsPort(Integer.getInteger("cig.pushPort", 8791)).setEncrypted(false);
            pusher = new Pusher("YOUR_PUSHER_APP_KEY", options);
            pusher.connect(new ConnectionEventListener() {
                @Override
                public void onConnectionStateChange(ConnectionStateChange change) {
                    Log.e("PUSHER State Change", "From " + change.getPreviousState().toString() + " To " + change.getCurrentState().toString());
                    if (change.getCurrentState() == ConnectionState.CONNECTED)
                        connected = true;
                    else if (change.getCurrentState() == ConnectionState.DISCONNECTED)
                        connected = false;
                }

                @Override
                public void onError(String message, String code, Exception e) {
                    Log.e("PUSHER Connection Error", message + "========" + code);
                    // Clearing the flag makes the next subscribeToMatch go through the reconnect
                    // branch.
                    connected = false;
                }
            });
            // This is logged as soon as the connect call returns; the connected flag, not this
            // message, follows the real state.
            Log.e("PUSHER", "Connected...");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With && binding tighter than ||, it reconnects when there is no client, when a different
     * nonzero match is held, or when not connected. Example: holding 12 while connected, "12"
     * returns early, "15" unsubscribes 12 and connects again, and a first call with matchId 0 goes
     * straight to subscribing. A non-numeric id throws NumberFormatException, is caught, and
     * triggers connect.
     */
    public void subscribeToMatch(final String matchId) {
        try {
            // Reconnect when switching to another match, when the connection is down or after release
            if (pusher == null || this.matchId != 0 && this.matchId != Integer.valueOf(matchId) || !connected) {
                if (pusher != null) {
                    // Must run before connect, because connect replaces the pusher field and the
                    // old client would no longer be reachable to disconnect.
                    unsubscribeFromMatch(String.valueOf(this.matchId));
                }
                connect();
            } else if (this.matchId == Integer.valueOf(matchId)) {
                // Already on this match with a live connection, so the existing channel bindings
                // are left as they are.
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            connect();
        }
        try {
            // Stored before subscribePredictions, which reads this field and does nothing while it
            // is 0.
            this.matchId = Integer.valueOf(matchId);
            Channel channel = pusher.subscribe("LiveScore-" + this.matchId);
            // Each score-channel event is rebroadcast with its event name as the Intent action and
            // the raw data string as the extra; if context is null the event is only logged.
            channel.bind("ScoreUpdate", new SubscriptionEventListener() {
                @Override
                public void onEvent(String channelName, String eventName, String data) {
                    Log.d("PUSHER", data);

                    Intent intent = new Intent();
                    intent.setAction("ScoreUpdate");
                    intent.putExtra(ApiConstants.EXTRA_SCORE_UPDATE, data);
                    if (context != null)
                        context.sendBroadcast(intent);
                }
            });

            channel.bind("BallUpdate", new SubscriptionEventListener() {
                @Override
                public void onEvent(String channelName, String eventName, String data) {
                    Log.d("PUSHER", data);

                    Intent intent = new Intent();
                    intent.setAction("BallUpdate");
                    intent.putExtra(ApiConstants.EXTRA_BALL_UPDATE, data);
                    if (context != null)
                        context.sendBroadcast(intent);
                }
            });

            channel.bind("GifUpdate", new SubscriptionEventListener() {
                @Override
                public void onEvent(String channelName, String eventName, String data) {
                    Log.d("PUSHER", data);

                    Intent intent = new Intent();
                    intent.setAction("GifUpdate");
                    intent.putExtra(ApiConstants.EXTRA_GIF_UPDATE, data);

                    if (context != null)
                        context.sendBroadcast(intent);
                }
            });

            channel.bind("VidUpdate", new SubscriptionEventListener() {
                @Override
                public void onEvent(String channelName, String eventName, String data) {
                    Log.d("PUSHER", data);

                    Intent intent = new Intent();
                    intent.setAction("VidUpdate");
                    intent.putExtra(ApiConstants.EXTRA_VID_UPDATE, data);

                    if (context != null)
                        context.sendBroadcast(intent);
                }
            });

            channel.bind("InningUpdate", new SubscriptionEventListener() {
                @Override
                public void onEvent(String channelName, String eventName, String data) {
                    Log.d("PUSHER", data);

                    Intent intent = new Intent();
                    intent.setAction("InningUpdate");
                    intent.putExtra(ApiConstants.EXTRA_INNING_UPDATE, data);

                    if (context != null)
                        context.sendBroadcast(intent);
                }
            });

            subscribePredictions();

            Log.e("PUSHER", "Connected to Channel LiveScore-" + this.matchId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no client exists; otherwise it tears down both channels and the
     * connection.
     */
    public void disconnect() {
        try {
            if (pusher != null) {
                unsubscribeFromMatch(String.valueOf(matchId));
                Log.e("PUSHER", "Disconnected...");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by MainActivity.onDestroy: the same as disconnect; the next subscribeToMatch connects again.
     */
    public void release() {
        disconnect();
    }

    /**
     * unsubscribePredictions reads the matchId field rather than this parameter, so it has to run
     * before the field is reset to 0. If pusher is already null, the exception is caught and
     * nothing changes.
     */
    public void unsubscribeFromMatch(String matchId) {
        try {
            unsubscribePredictions();

            pusher.unsubscribe("LiveScore-" + matchId);
            this.matchId = 0;
            pusher.disconnect();
            // A null client is what makes the next subscribeToMatch reconnect.
            pusher = null;
            Log.e("PUSHER", "Disconnected to Channel LiveScore-" + matchId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Subscribes to the channel "MatchPrediction-" followed by the current matchId, for example
     * MatchPrediction-12. No events reach the app through broadcasts here; each event calls one
     * listener method.
     */
    public void subscribePredictions() {
        try {
            if (matchId != 0) {
                Channel channel = pusher.subscribe("MatchPrediction-" + matchId);
                channel.bind("OpenPrediction", new SubscriptionEventListener() {
                    @Override
                    public void onEvent(String channelName, String eventName, String data) {
                        Log.d("PUSHER_OpenPrediction", data);

                        Intent intent = new Intent();
                        intent.setAction("OpenPrediction");
                        intent.putExtra(ApiConstants.EXTRA_SCORE_UPDATE, data);
                        // listener wins whenever it is set, and fallbackListener only gets the
                        // event when listener is null; with a null context, neither is called.
                        if (context != null && listener != null) {
                            listener.onNewPrediction(data);
                        } else if (context != null && fallbackListener != null) {
                            fallbackListener.onNewPrediction(data);
                        }
                    }
                });

                channel.bind("PredictionResult", new SubscriptionEventListener() {
                    @Override
                    public void onEvent(String channelName, String eventName, String data) {
                        Log.d("PUSHER_PredictionResult", data);

                        Intent intent = new Intent();
                        intent.setAction("PredictionResult");
                        intent.putExtra(ApiConstants.EXTRA_SCORE_UPDATE, data);
                        if (context != null && listener != null) {
                            listener.onLastPredictionResult(data);
                        } else if (context != null && fallbackListener != null) {
                            fallbackListener.onLastPredictionResult(data);
                        }
                    }
                });

                channel.bind("LeaderBoard", new SubscriptionEventListener() {
                    @Override
                    public void onEvent(String channelName, String eventName, String data) {
                        Log.d("PUSHER_LeaderBoard", data);

                        Intent intent = new Intent();
                        intent.setAction("LeaderBoard");
                        intent.putExtra(ApiConstants.EXTRA_SCORE_UPDATE, data);
                        if (context != null && listener != null) {
                            listener.onLeaderboard(data);
                        } else if (context != null && fallbackListener != null) {
                            fallbackListener.onLeaderboard(data);
                        }

                    }
                });

                Log.e("PUSHER", "Connected to Channel LiveScore-" + this.matchId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has no null check of its own: pusher must be non-null and matchId still set, which
     * unsubscribeFromMatch provides by calling it first.
     */
    public void unsubscribePredictions() {
        pusher.unsubscribe("MatchPrediction-" + matchId);
    }
}
