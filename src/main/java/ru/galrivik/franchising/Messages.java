/*
 * Shows one message thread and lets the user reply. The thread's DialogShort arrives in the
 * "dialog" extra. Each load or send runs the API call on a new thread and posts the result back
 * through a Handler made on the UI thread, where the list, preloader and input are updated. A null
 * response means a network error. A status other than DONE brings up a sign-in button, and a later
 * SIGNIN_DONE result loads the thread again. The unsent draft is read from DBHelper when the
 * screen opens and written back when it is left, together with the result extras for the caller.
 */
package ru.galrivik.franchising;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.androidquery.AQuery;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import ru.galrivik.franchising.adapters.MessagesAdapter;
import ru.galrivik.franchising.components.BaseActivity;
import ru.galrivik.franchising.models.Dialog;
import ru.galrivik.franchising.models.DialogShort;
import ru.galrivik.franchising.models.Message;
import ru.galrivik.franchising.models.Response;
import ru.galrivik.franchising.tools.API;
import ru.galrivik.franchising.tools.DBHelper;
import ru.galrivik.franchising.tools.Preloader;
import ru.galrivik.franchising.tools.StringTool;
import ru.galrivik.franchising.tools.Tools;

public class Messages extends BaseActivity implements Tools.onKeyboardListener {
	
	protected static final String TAG = "Messages";
	
	private ActionBar actionBar;
	private AQuery aq;
	
	private PullToRefreshListView pullToRefreshView;
	private MessagesAdapter adapter;
	private Response data;
	private Response data_send;

	private EditText input;
	private String id;
	private DialogShort intentData;
	
	private DBHelper db_ns;

	private Tools tools;
	private View view;
	private boolean keyboardVisible;

	private Intent resultIntent;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GA_ACTIVITY_NAME = "Messages";
		setContentView(R.layout.messages);
		initToolbar();

		view = findViewById(R.id.root_view);

		aq = new AQuery(view);

		// The "dialog" extra is required. Without it, the getDialog_id() call below throws.
		intentData = (DialogShort) getIntent().getSerializableExtra("dialog");
		
		id = intentData.getDialog_id();
		setTitle(intentData.getSubject());

		adapter = new MessagesAdapter(this, new Dialog());
		
		pullToRefreshView = findViewById(R.id.list);
        pullToRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshView.setShowIndicator(false);
        pullToRefreshView.setAdapter(adapter);
        // Pulling from either end reloads without the full-screen preloader, because
        // startThread(false) skips it.
        pullToRefreshView.setOnRefreshListener(refreshView -> startThread(false));
		registerForContextMenu(pullToRefreshView.getRefreshableView());
		
		tools = new Tools();
		tools.setOnKeyboardListener(view, this);
		
		// The launching intent is reused as the result, so the caller gets it back with
		// "out_status" or "read_status" added.
		resultIntent = getIntent();
		
		db_ns = DBHelper.getInstance(this);
		input = aq.id(R.id.message_box_input).getEditText();
		// Restores the draft saved for this dialog id by unload().
		input.setText(db_ns.getMNS(id));
		
		startThread();
	}
	
	private void startThread() {
		startThread(true);
	}
	
	private void startThread(boolean first) {
		
		if (first) Preloader.showIn(view, MainApp.getAppContext());
		
		// The Handler is made here, on the UI thread, so the posted block below runs on the UI
		// thread.
		final Handler handler = new Handler();

		new Thread(() -> {
			data = API.getDialog(
					id,
					getApplicationContext());
			
			handler.post(() -> {

                // Once Tools.checkContext rejects this activity, the result is dropped before any
                // view is touched.
                if (!Tools.checkContext(Messages.this)) { return; }
                
                // A null response shows the network error view, and its button repeats the full
                // load with the preloader.
                if (data == null){
                	Button btn_try = (Button) Preloader.showErrorIn(view, MainApp.getAppContext());
                	btn_try.setOnClickListener(view -> startThread());
                } else if (data.getStatus() == Response.DONE){

					Dialog data_dialog = (Dialog) data.getData();
                	adapter.updateData(data_dialog);
                	// The subject is refreshed from the server because the copy, quote and e-mail
                	// texts read it from intentData.
                	intentData.setSubject(data_dialog.getSubject());

                	// A can_answer of 0 hides the reply box, so the user can read this thread but
                	// cannot answer in it.
                	if (data_dialog.getCan_answer() == 0) {
                		aq.id(R.id.message_box).gone();
                	} else {
                		aq.id(R.id.message_box).visible();
                	}
                	// Without pro, a notice is shown and the list stays where it is. With pro,
                	// ALWAYS_SCROLL keeps the newest message in view whenever the data changes.
                	if (data_dialog.getPro_activated() == 0) {
                		aq.id(R.id.message_no_pro).visible();
                		pullToRefreshView.getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
                	} else {
                		aq.id(R.id.message_no_pro).gone();
                		pullToRefreshView.getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                	}

                	// The preloader is hidden only on a first load, because pull-to-refresh never
                	// showed it.
                	if(first) Preloader.hideIn(view, MainApp.getAppContext());
                } else {
                	Button btn_try = (Button) Preloader.showErrorAuthIn(view, MainApp.getAppContext());
                	btn_try.setOnClickListener(view -> startActivityForResult(new Intent(Messages.this, SignCombined.class), SignIn.SIGNIN_FALSE));
                }
				// Runs for every outcome, so the pull-to-refresh indicator never stays spinning.
				pullToRefreshView.onRefreshComplete();

            });
		}).start();
	}
	
	private void listViewToBottom() {
	      pullToRefreshView.post(() -> {
			  // Posting the call delays the selection until the list has handled its pending
			  // changes. Index count - 1 is the last row.
			  pullToRefreshView.getRefreshableView().setSelection(adapter.getCount() - 1);
		});
	}
	
	public void sendMessage(View v) {
		final String text = input.getText().toString().trim();
		// Text is trimmed first, so input that is only whitespace counts as empty and the box is
		// cleared back to "".
		if (text.length() == 0) {
			tools.makeToast(this, getResources().getString(R.string.messages_empty), Toast.LENGTH_SHORT);
			input.setText(text);
			aq.id(R.id.message_box_input).getEditText().requestFocus();
			return;
		}
		Preloader.showIn(view, MainApp.getAppContext());
		
		final Handler h = new Handler();

		new Thread(() -> {
			data_send = API.sendMessage(
					text,
					id,
					MainApp.getAppContext());
			
			h.post(() -> {

                if (!Tools.checkContext(Messages.this)) { return; }
				
				if (data_send == null) {
					tools.makeToast(
							MainApp.getAppContext(),
							getResources().getString(R.string.messages_error_inet),
							Toast.LENGTH_SHORT);
					Preloader.hideIn(view, MainApp.getAppContext());
				} else if (data_send.getStatus() == Response.DONE) {
					Message mess = new Message();
					// The sent message is added to the list locally, without a reload. It takes
					// the dialog id, parsed with Long.parseLong, and the current time formatted as
					// "HH:mm".
					mess.setId(Long.parseLong(id));
					mess.setDirection("out");
					mess.setText(text);
					mess.setIs_request(0);
					mess.setSubject("");
					mess.setDate(Tools.getNowDateWithFormat("HH:mm"));

					adapter.addMessage(mess, true);
					input.setText("");
					
					// "out_status" tells the caller that a message was sent from this screen.
					setResult(-100, resultIntent.putExtra("out_status", true));
					
					Preloader.hideIn(view, MainApp.getAppContext());
				} else {
					// A status other than DONE offers sign-in. Its result goes to
					// onActivityResult, which reloads the thread only on SIGNIN_DONE.
					Button btn_try = (Button) Preloader.showErrorAuthIn(view, MainApp.getAppContext());
		        	btn_try.setOnClickListener(new View.OnClickListener() {
		    			@Override
		    			public void onClick(View v) {
		    				startActivityForResult(new Intent(Messages.this, SignCombined.class), SignIn.SIGNIN_FALSE);
		    			}
		    		});
				}
			});
		}).start();
	}

	public void goToBuyPro(View v) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.api_fr_pro))));
	}

	@Override
	public void keyBoardStatus(boolean visibility, int height) {
		keyboardVisible = visibility;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == SignIn.SIGNIN_DONE) {
			startThread();
		}
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.textwork_menu, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

		// List positions are one ahead of adapter messages, so the row at position 1 reads message
		// 0.
		Message msg = adapter.getMessage(info.position - 1);

		// Copy, quote and e-mail all use the same text, built from the template with the thread
		// subject, the message date and the message text.
		String message = StringTool.format(getResources().getString(R.string.messages_copy_tpl),
				intentData.getSubject(), msg.getDate(), msg.getText());

		switch (item.getItemId()) {
		case R.id.copy:
			Tools.copyTextToBufer(
					getApplicationContext(),
					getResources().getString(R.string.messages_label_toclip),
					message);
			tools.makeToast(this, getResources().getString(R.string.messages_copy_toast), Toast.LENGTH_SHORT);
			break;
		case R.id.quote:
			String text = input.getText().toString().trim();
			// With an empty box the quote takes its place. Otherwise it is added after a blank
			// line, and the cursor moves to the end.
			if (text.equals("") && text.length() == 0) {
				input.setText(message);
			} else {
				input.setText(text + "\n\n" + message);
			}
			input.setSelection(input.getText().length());
			input.requestFocus();
			break;
		case R.id.femail:
			Intent femail = new Intent(Intent.ACTION_SEND);
			femail.putExtra(Intent.EXTRA_TEXT, message);
			// The "message/rfc822" type makes the chooser offer e-mail apps.
			femail.setType("message/rfc822");
			startActivity(Intent.createChooser(femail,
					getResources().getString(R.string.choose_email_client)));
			break;

		}
		
		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onBackPressed() {
		// Both the back path and finish() call unload(). If it runs twice, the same draft and
		// extras are simply written again.
		unload();
		super.onBackPressed();
	}
	
	@Override
	public void finish() {
		unload();
		super.finish();
	}
	
	private void unload() {
		// setResult must come before finish() for the caller to receive "read_status". The trimmed
		// draft is then saved under the dialog id.
		setResult(-100, resultIntent.putExtra("read_status", 1));
		String text = input.getText().toString().trim();
		db_ns.setMNS(id, text);
	}
}
