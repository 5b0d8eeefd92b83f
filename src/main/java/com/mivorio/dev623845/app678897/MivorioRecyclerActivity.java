/*
 * Sets up the content view, then fills R.id.recycler with a grid that requests one column and an
 * adapter over getDashboardClassNames. Each row turns its class name into a component in this
 * package and shows that activity's manifest label. A tap passes an intent for that component to
 * ActivityLauncher, which goes through the interstitial helper.
 */
package com.mivorio.dev623845.app678897;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Lists the app's screens in R.id.recycler, each by its manifest label. A tap opens the screen.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

   /**
    * Subclasses may list other screens here; the default passes getClassNames through.
    */
   protected String[] getDashboardClassNames() {
      return getClassNames();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Runs after super.onCreate, which applies the theme, and before findViewById, since
      // setupContentView inflates the layout holding R.id.recycler.
      setupContentView();

      RecyclerView recyclerView = findViewById(R.id.recycler);
      recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 1));
      recyclerView.setAdapter(new ScreenAdapter(getDashboardClassNames()));
   }

   private final class ScreenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

      private final String[] classNames;

      ScreenAdapter(String[] classNames) {
         this.classNames = classNames;
      }

      @Override
      public int getItemCount() {
         return classNames.length;
      }

      @Override
      public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         View v = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
         return new RecyclerView.ViewHolder(v) {};
      }

      @Override
      public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
         // Names are relative: an entry X becomes the class <package>.X.
         final ComponentName component = new ComponentName(MivorioRecyclerActivity.this,
               getPackageName() + "." + classNames[position]);
         // The raw name stays as the label when the package has no such activity.
         CharSequence label = classNames[position];
         try {
            label = getPackageManager().getActivityInfo(component, 0).loadLabel(getPackageManager());
         } catch (PackageManager.NameNotFoundException ignored) {
         }
         ((TextView)holder.itemView).setText(label);
         holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               ActivityLauncher.start(MivorioRecyclerActivity.this, new Intent().setComponent(component));
            }
         });
      }
   }

}
