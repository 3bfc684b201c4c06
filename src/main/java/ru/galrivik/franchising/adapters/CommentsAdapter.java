/*
 * Binds a list of Comment objects to list rows and handles the moderation actions on each row:
 * answering, editing or deleting an answer, hiding or showing, deleting, and calling or emailing
 * the author. getView fills each row and tags every action view with its row position, and onClick
 * reads that tag back to find the comment. Actions that change state go through a dialog, then one
 * of four private methods. Each shows the host's preloader, calls the API on a new thread and
 * posts the result back through a Handler made on the calling thread. On success the shared list
 * or the Comment itself is changed in place, and notifyDataSetChanged redraws the rows.
 */
package ru.galrivik.franchising.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.androidquery.AQuery;

import java.util.List;

import ru.galrivik.franchising.Comments;
import ru.galrivik.franchising.MainApp;
import ru.galrivik.franchising.R;
import ru.galrivik.franchising.models.Comment;
import ru.galrivik.franchising.models.Response;
import ru.galrivik.franchising.tools.API;
import de.cketti.mailto.EmailIntentBuilder;
import ru.galrivik.franchising.tools.StringTool;
import ru.galrivik.franchising.tools.Tools;

/**
 * One onClick serves every action view in every row and picks the action by view id, so each new
 * clickable view needs a case there.
 */
public class CommentsAdapter extends BaseAdapter implements View.OnClickListener {
    private final String TAG = "CommentsAdapter";
    /**
     * The application context is used for resources and the answer EditText, while dialogs are
     * built on the activity, because an AlertDialog needs an Activity window.
     */
    private Context ctx;
    private Activity activity;
    private Comments comments;
    private LayoutInflater lInflater;
    /**
     * The constructor and updateData keep the caller's list object itself, so removals made by
     * commentDelete also show up in that list.
     */
    private List<Comment> data;
    /**
     * Reassigned for every row bound in getView, so it only ever points at the row bound last.
     */
    private AQuery aq;
    private int layout;

    public CommentsAdapter(Activity activity, List<Comment> data, int layout) {
        this.activity = activity;
        this.ctx = activity.getApplicationContext();
        // The activity must also be a Comments screen, or this cast throws ClassCastException when
        // the adapter is created.
        this.comments = (Comments) activity;
        this.lInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.data = data;
        this.layout = layout;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    // элемент по позиции
    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    // id по позиции
    @Override
    public long getItemId(int position) {
        // The id is just the index, so after a delete the same id refers to the next comment.
        return position;
    }

    // пункт списка
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View v = view;
        // A recycled row is reused as is, so every branch below sets both the shown and the hidden
        // state explicitly; otherwise a row would keep controls from the comment it showed before.
        if (v == null) {
            // Passing the parent gives correct layout params, and false leaves attaching the row
            // to the list itself.
            v = lInflater.inflate(layout, parent, false);
        }

        aq = new AQuery(v);
        Comment comment = getComment(position);
        aq.id(R.id.comment_name_time).text(StringTool.format("%s %s", comment.getName(), comment.getDate_added_format()));
        aq.id(R.id.comment_text).text(comment.getComment());
        // An answer counts only when it is non-null and non-empty, so an empty string is shown and
        // handled like no answer at all.
        if (comment.getAnswer() != null && comment.getAnswer().length() > 0) {
            aq.id(R.id.answer_name_time).text(R.string.comments_answer);
            aq.id(R.id.answer_text).text(comment.getAnswer());
            aq.id(R.id.answer).visible();
        } else {
            aq.id(R.id.answer).gone();
        }
        // Only a can_answer value of exactly 1 shows the moderation and contact controls; any
        // other value hides both blocks.
        if (comment.getCan_answer() == 1) {
            aq.id(R.id.comments_actions).visible();
            // The tag stores the row position as an Integer, which onClick unboxes to find the
            // comment again.
            aq.id(R.id.comments_action_answer).tag(position).clicked(this);
            aq.id(R.id.comments_action_hide).tag(position).clicked(this);
            aq.id(R.id.comments_action_delete).tag(position).clicked(this);

            if (comment.getAnswer() != null && comment.getAnswer().length() > 0) {
                // Invisible rather than gone keeps the answer button's space in the layout while
                // the edit and delete buttons for the answer are shown.
                aq.id(R.id.comments_action_answer).invisible();
                aq.id(R.id.answer_actions).visible();
                aq.id(R.id.comments_action_answer_edit).tag(position).clicked(this);
                aq.id(R.id.comments_action_answer_delete).tag(position).clicked(this);
            } else {
                aq.id(R.id.comments_action_answer).visible();
                aq.id(R.id.answer_actions).gone();
            }

            // The contact block appears if either the phone or the email is non-empty.
            if ((comment.getPhone() != null && comment.getPhone().length() > 0)
                    || (comment.getEmail() != null && comment.getEmail().length() > 0)) {
                aq.id(R.id.comments_communication).visible();
                // All five start hidden, and only those with data are shown again. The separator
                // appears whenever an email exists, even with no phone.
                aq.id(R.id.comments_communication_call).invisible();
                aq.id(R.id.comments_communication_call_txt).invisible();
                aq.id(R.id.comments_communication_email).invisible();
                aq.id(R.id.comments_communication_email_txt).invisible();
                aq.id(R.id.comments_communication_sep).invisible();
                if (comment.getPhone() != null && comment.getPhone().length() > 0) {
                    aq.id(R.id.comments_communication_call).visible().tag(position).clicked(this);
                    aq.id(R.id.comments_communication_call_txt).text(comment.getPhone()).visible().tag(position).clicked(this);
                }
                if (comment.getEmail() != null && comment.getEmail().length() > 0) {
                    aq.id(R.id.comments_communication_sep).visible();
                    aq.id(R.id.comments_communication_email).visible().tag(position).clicked(this);
                    aq.id(R.id.comments_communication_email_txt).text(comment.getEmail()).visible().tag(position).clicked(this);
                }
            } else {
                aq.id(R.id.comments_communication).gone();
            }
        } else {
            aq.id(R.id.comments_actions).gone();
            aq.id(R.id.comments_communication).gone();
        }

        // A hidden comment is drawn in the dimmer name/time color, and the hide button's label
        // switches to the show text, so the same button toggles both ways.
        if (comment.getIs_hidden() == 1) {
            aq.id(R.id.comment_text).textColor(ctx.getResources().getColor(R.color.comments_name_time));
            aq.id(R.id.comments_action_hide_text).text(R.string.comments_action_show);
        } else {
            aq.id(R.id.comment_text).textColor(ctx.getResources().getColor(R.color.text));
            aq.id(R.id.comments_action_hide_text).text(R.string.comments_action_hide);
        }

        return v;
    }

    public Comment getComment(int position) {
        // Throws IndexOutOfBoundsException for a position outside the current list.
        return (Comment) getItem(position);
    }

    /**
     * Swaps the list reference and redraws every row.
     */
    public void updateData(List<Comment> comments) {
        this.data = comments;
        notifyDataSetChanged();
    }

    /**
     * With change set to true the input is prefilled with the current answer and the edit title
     * and button text are used; otherwise the dialog is for a new answer.
     */
    public void answerDialogAlert(int comment_position, boolean change) {
        final EditText input = new EditText(ctx);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margins are in pixels, not dp.
        lp.setMargins(10, 10, 10, 10);
        final String title = ctx.getResources().getString(change ? R.string.comments_action_answer_title_edit : R.string.comments_action_answer_title);
        final String action_text = ctx.getResources().getString(change ? R.string.comments_action_answer_add_edit : R.string.comments_action_answer_add);
        final String cancelBtnText = ctx.getResources().getString(R.string.comments_action_answer_cancel);
        final String hintText = ctx.getResources().getString(R.string.comments_action_answer_placeholder);

        AlertDialog.Builder adb = new AlertDialog.Builder(activity);

        input.setHint(hintText);
        if (change) {
            input.setText(getComment(comment_position).getAnswer());
        }

        adb.setTitle(title);
        adb.setView(input);
        adb.setPositiveButton(action_text, (dialog, which) -> {

            // The answer is sent only if the trimmed text is non-empty and differs from the stored
            // answer. For example, "  ok " against a stored "ok" sends nothing and the dialog just
            // closes.
            String txt = input.getText().toString().trim();
            if (!txt.equals("") && txt.length() > 0) {
                if (!txt.equals(getComment(comment_position).getAnswer())) {
                    commentAnswerSend(comment_position, txt);
                }
            }
            dialog.dismiss();
        });

        adb.setNegativeButton(cancelBtnText, (dialog, which) -> dialog.dismiss());

        adb.show();
        input.setLayoutParams(lp);
    }

    /**
     * hidden is 1 to hide and 0 to show, as chosen in onClick.
     */
    private void commentVisible(int pos, int hidden) {
        final int id = getComment(pos).getId();
        final int fr_id = getComment(pos).getFr_id();
        // new Handler() binds to the calling thread's Looper; called from a click on the UI
        // thread, the posted block runs there and may touch views.
        final Handler handler = new Handler();
        comments.showPreloader();
        // The request runs off the UI thread; id and fr_id are read before it starts so the thread
        // does not read the list.
        new Thread(() -> {
            final Response response = API.visibleComment(fr_id, id, hidden, ctx);
            handler.post(() -> {
                // The row is updated and the preloader hidden only when Tools.checkContext accepts
                // the context.
                if (Tools.checkContext(ctx)) {
                    if (response.getStatus() == Response.DONE) {
                        // Local state changes only after the server answers DONE; any other status
                        // leaves the row unchanged and shows an error toast.
                        getComment(pos).setIs_hidden(hidden);
                        notifyDataSetChanged();
                    } else {
                        Tools.makeToastDefault(MainApp.getAppContext(), ctx.getResources().getString(R.string.comments_action_error), Toast.LENGTH_SHORT);
                    }
                    comments.hidePreloader();
                }
            });
        }).start();
    }

    private void commentDelete(int pos) {
        final int id = getComment(pos).getId();
        final int fr_id = getComment(pos).getFr_id();
        final Handler handler = new Handler();
        comments.showPreloader();
        new Thread(() -> {
            final Response response = API.deleteComment(fr_id, id, ctx);
            handler.post(() -> {
                if (Tools.checkContext(ctx)) {
                    if (response.getStatus() == Response.DONE) {
                        // Removing by index shifts every later comment up by one; the redraw
                        // re-tags the rows with their new positions.
                        data.remove(pos);
                        notifyDataSetChanged();
                    } else {
                        Tools.makeToastDefault(MainApp.getAppContext(), ctx.getResources().getString(R.string.comments_action_error), Toast.LENGTH_SHORT);
                    }
                    comments.hidePreloader();
                }
            });
        }).start();
    }

    private void commentAnswerDelete(int pos) {
        final int id = getComment(pos).getId();
        final int fr_id = getComment(pos).getFr_id();
        final Handler handler = new Handler();
        comments.showPreloader();
        new Thread(() -> {
            final Response response = API.deleteAnswerComment(fr_id, id, ctx);
            handler.post(() -> {
                if (Tools.checkContext(ctx)) {
                    if (response.getStatus() == Response.DONE) {
                        // A null answer makes getView treat the comment as unanswered again, so
                        // the answer button comes back.
                        getComment(pos).setAnswer(null);
                        notifyDataSetChanged();
                    } else {
                        Tools.makeToastDefault(MainApp.getAppContext(), ctx.getResources().getString(R.string.comments_action_error), Toast.LENGTH_SHORT);
                    }
                    comments.hidePreloader();
                }
            });
        }).start();
    }

    private void commentAnswerSend(int pos, final String answer) {
        final int id = getComment(pos).getId();
        final int fr_id = getComment(pos).getFr_id();
        final Handler handler = new Handler();
        comments.showPreloader();
        new Thread(() -> {
            final Response response = API.sendAnswerComment(fr_id, id, answer, ctx);
            handler.post(() -> {
                if (Tools.checkContext(ctx)) {
                    if (response.getStatus() == Response.DONE) {
                        // The sent text is stored locally, so the row shows the new answer without
                        // reloading the list.
                        getComment(pos).setAnswer(answer);
                        notifyDataSetChanged();
                    } else {
                        Tools.makeToastDefault(ctx, ctx.getResources().getString(R.string.comments_action_error), Toast.LENGTH_SHORT);
                    }
                    comments.hidePreloader();
                }
            });
        }).start();
    }

    @Override
    public void onClick(View view) {
        // The tag is the Integer position set in getView; a view clicked without such a tag would
        // fail on this cast.
        int pos = (int) view.getTag();
        int hidden;
        switch (view.getId()) {
            case R.id.comments_action_answer:
                answerDialogAlert(pos, false);
                break;

            case R.id.comments_action_answer_edit:
                answerDialogAlert(pos, true);
                break;

            case R.id.comments_action_hide:
                // A comment that is hidden now (1) gets 0 and is shown; any other value gets 1 and
                // is hidden.
                hidden = 0;
                if (getComment(pos).getIs_hidden() != 1) {
                    hidden = 1;
                }
                // Copied to a final variable because hidden is reassigned above and the lambda can
                // only capture an effectively final value.
                final int finalHidden = hidden;
                // The confirmation text matches the direction: the show message for 0, the hide
                // message for 1.
                final String mess = ctx.getResources().getString(hidden == 0 ? R.string.comments_action_show_confirm : R.string.comments_action_hide_confirm);
                // Uses the delete dialog's yes and no strings for its buttons.
                new AlertDialog.Builder(activity)
                        .setTitle(ctx.getResources().getString(R.string.comments_action_hide_title))
                        .setMessage(mess)
                        .setPositiveButton(ctx.getResources().getString(R.string.comments_action_delete_confirm_yes), (dialog, which) -> {
                            commentVisible(pos, finalHidden);
                            dialog.dismiss();
                        }).setNegativeButton(ctx.getResources().getString(R.string.comments_action_delete_confirm_no), (dialog, which) -> dialog.dismiss()).show();
                break;

            case R.id.comments_action_delete:
                new AlertDialog.Builder(activity)
                        .setTitle(ctx.getResources().getString(R.string.comments_action_delete_title))
                        .setMessage(ctx.getResources().getString(R.string.comments_action_delete_confirm))
                        .setPositiveButton(ctx.getResources().getString(R.string.comments_action_delete_confirm_yes), (dialog, which) -> {
                            commentDelete(pos);
                            dialog.dismiss();
                        }).setNegativeButton(ctx.getResources().getString(R.string.comments_action_delete_confirm_no), (dialog, which) -> dialog.dismiss()).show();
                break;

            case R.id.comments_action_answer_delete:
                new AlertDialog.Builder(activity)
                        .setTitle(ctx.getResources().getString(R.string.comments_action_delete_answer_title))
                        .setMessage(ctx.getResources().getString(R.string.comments_action_delete_answer_confirm))
                        .setPositiveButton(ctx.getResources().getString(R.string.comments_action_delete_confirm_yes), (dialog, which) -> {
                            commentAnswerDelete(pos);
                            dialog.dismiss();
                        }).setNegativeButton(ctx.getResources().getString(R.string.comments_action_delete_confirm_no), (dialog, which) -> dialog.dismiss()).show();
                break;

            case R.id.comments_communication_call:
                // Hands the author's phone to Tools.callToNumber.
                Tools.callToNumber(activity, getComment(pos).getPhone());
                break;

            case R.id.comments_communication_email:
                // Opens an email composer addressed to the author, with the preset text from
                // resources as the body.
                EmailIntentBuilder
                        .from(activity)
                        .to(getComment(pos).getEmail())
                        .body(activity.getResources().getString(R.string.preference_email_base_text))
                        .start();
                break;

        }
    }
}
