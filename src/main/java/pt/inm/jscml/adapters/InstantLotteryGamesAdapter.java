/*
 * Binds a list of instant lottery games to a RecyclerView, one card per game showing name,
 * category, image, new badge, price, top prize and optional demo and play buttons. When a button
 * is clicked, the game is looked up by the holder's current adapter position and passed to the
 * GameClickListener given at construction. Stable ids come from each game's id, so RecyclerView
 * can keep cards matched to games across data changes.
 */
package pt.inm.jscml.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import pt.inm.jscml.R;
import pt.inm.jscml.applications.SCApplication;
import pt.inm.jscml.http.entities.response.scratchoff.InstantLotteryGameData;
import pt.inm.jscml.utils.AmountFormatter;

public class InstantLotteryGamesAdapter extends RecyclerView.Adapter<InstantLotteryGamesAdapter.GameViewHolder> {

    private final ArrayList<InstantLotteryGameData> _games;
    private final GameClickListener _listener;

    public InstantLotteryGamesAdapter(ArrayList<InstantLotteryGameData> games, GameClickListener listener) {
        _games = games;
        _listener = listener;
        // Stable ids depend on getItemId returning a distinct game id for each entry; duplicate
        // ids would confuse view matching and animations.
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public GameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_instant_lottery, parent, false);
        return new GameViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final GameViewHolder holder, int position) {
        final InstantLotteryGameData game = _games.get(position);

        holder.title.setText(game.getName());
        holder.type.setText(game.getGameCategory());

        // Load the game image, showing a placeholder meanwhile
        String imgUrl = game.getImgUrl();
        SCApplication.getInstance().getImageLoader().get(imgUrl, holder.image, ContextCompat.getDrawable(holder.image.getContext(), R.drawable.il_image_placeholder));

        // INVISIBLE rather than GONE keeps the badge's space reserved whether or not the game is
        // new.
        int newIconVisibility = game.isNewGame() ? View.VISIBLE : View.INVISIBLE;
        holder.newIcon.setVisibility(newIconVisibility);

        holder.price.setText(AmountFormatter.format(game.getPrice()));
        holder.maxPrize.setText(AmountFormatter.formatInteger(game.getPrizeMoney()));

        // A hidden button is GONE, takes no space and receives no clicks, even though its listener
        // is still attached.
        holder.demoBtn.setVisibility(game.isDemoButton() ? View.VISIBLE : View.GONE);
        holder.demoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time rather than captured at bind time, because
                // items may have moved since; NO_POSITION means the holder is being removed or the
                // data changed without a new layout, so the click is dropped.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                InstantLotteryGameData clickedGame = _games.get(position);
                _listener.onDemoBtnClick(clickedGame);
            }
        });
        holder.playBtn.setVisibility(game.isPlayButton() ? View.VISIBLE : View.GONE);
        holder.playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                InstantLotteryGameData clickedGame = _games.get(position);
                _listener.onPlayBtnClick(clickedGame);
            }
        });
    }

    /**
     * Each position's id is its game's id, which RecyclerView uses to keep a card tied to the same
     * game across notify calls.
     */
    @Override
    public long getItemId(int position) {
        InstantLotteryGameData game = _games.get(position);
        return game.getGameId();
    }

    @Override
    public int getItemCount() {
        return _games.size();
    }

    /**
     * Looks up each child view once per inflated card, so each bind only sets values.
     */
    class GameViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView type;
        ImageView image;
        ImageView newIcon;
        TextView price;
        TextView maxPrize;
        TextView demoBtn;
        TextView playBtn;

        GameViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            type = itemView.findViewById(R.id.type);
            image = itemView.findViewById(R.id.gameImage);
            newIcon = itemView.findViewById(R.id.newIcon);
            price = itemView.findViewById(R.id.price);
            maxPrize = itemView.findViewById(R.id.max_prize);
            demoBtn = itemView.findViewById(R.id.demoBtn);
            playBtn = itemView.findViewById(R.id.playBtn);
        }
    }

    /**
     * Implemented by the owner of the list; each callback receives the game behind the tapped
     * card.
     */
    public interface GameClickListener {
        void onPlayBtnClick(InstantLotteryGameData game);
        void onDemoBtnClick(InstantLotteryGameData game);
    }
}
