/*
 * Handles Firebase Cloud Messaging events. Each incoming message's data map is passed to
 * FCM.createInfoNotification, and each new registration token is stored on the User instance and
 * saved.
 */
package ru.galrivik.franchising;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import ru.galrivik.franchising.models.User;
import ru.galrivik.franchising.tools.FCM;

public class FcmService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        FCM.createInfoNotification(
                remoteMessage.getData(),
                FcmService.this

        );

    }

    @Override
    public void onNewToken(String token) {
        User u = User.getInstance(getApplicationContext());
        u.setPushToken(token).save();
    }
}
