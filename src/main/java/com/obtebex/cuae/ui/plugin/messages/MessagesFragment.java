/*
 * Shows messages from MessagesDao as one list row each, with the name and body on separate lines.
 * The list is drawn from the database before a background fetch through PluginWebService and drawn
 * again after it. When the arguments hold KEY_MESSAGE_ID, the key from PluginMapper's sub-item,
 * only the matching message is shown.
 */
package com.obtebex.cuae.ui.plugin.messages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obtebex.cuae.R;
import com.obtebex.cuae.dagger.ComponentHolder;
import com.obtebex.cuae.db.creditunion.messages.MessageEntity;
import com.obtebex.cuae.db.creditunion.messages.MessagesDao;
import com.obtebex.cuae.rest.method.RestMethodResult;
import com.obtebex.cuae.ui.base.PluginFragment;
import com.obtebex.cuae.util.TitleUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class MessagesFragment extends PluginFragment<List<MessageEntity>> {

    public static final String TAG = MessagesFragment.class.getSimpleName();

    public static final String KEY_MESSAGE_ID = "message_id";

    @Inject
    MessagesDao messagesDao;

    private ArrayAdapter<String> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs in onCreate so messagesDao is ready before onPreExecute runs.
        ComponentHolder.getInstance().getApplicationComponent().inject(this);
    }

    @Override
    public View onCreateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(requireContext());
        // The adapter is created before onViewCreated starts the task, because showMessages needs
        // it in onPreExecute.
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        return listView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TitleUtil.setToolbarTitle(getActivity(), getString(R.string.messages));
    }

    @Override
    public void onPreExecute() {
        // Shows the messages already stored at once, before the fetch finishes.
        showMessages();
    }

    @Override
    public RestMethodResult<List<MessageEntity>> doInBackground() {
        return getPluginService().fetchMessages();
    }

    @Override
    public void onPostExecute(RestMethodResult<List<MessageEntity>> result) {
        // Reloads from MessagesDao instead of reading result, so the list shows whatever the
        // database holds after the fetch, whether it succeeded or failed.
        showMessages();
    }

    private void showMessages() {
        // With no arguments or no id, messageId is null and every message is shown.
        String messageId = getArguments() == null ? null : getArguments().getString(KEY_MESSAGE_ID);
        adapter.clear();
        for (MessageEntity message : messagesDao.getAllMessages()) {
            // Ids are compared as strings: id 42 matches "42", but "042" does not.
            if (messageId == null || messageId.equals(String.valueOf(message.getId()))) {
                adapter.add(message.getName() + "\n" + message.getMessageBody());
            }
        }
    }
}
