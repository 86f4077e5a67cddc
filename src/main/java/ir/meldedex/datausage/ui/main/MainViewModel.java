/*
 * Fetches the package catalog from the API and reports progress through one LiveData holding a
 * loading, success or error Resource. loadInternetPackages posts loading, sends the request
 * asynchronously through Retrofit, and in the callback posts either success with the full Response
 * or an error. On a 2xx response it also saves the current time with Hawk, turns the operator
 * lists into InternetPackage rows, and replaces the Room table by running deleteAll and then
 * insertAll on the io scheduler. The repository field is assigned after construction by
 * MainViewModelFactory through MainViewModelMembersInjector.
 */
package ir.meldedex.datausage.ui.main;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.orhanobut.hawk.Hawk;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;


import ir.meldedex.datausage.DataUsageApi;
import ir.meldedex.datausage.internet.DataUsageCalculator;
import ir.meldedex.datausage.model.Resource;
import ir.meldedex.datausage.repository.model.InternetPackageModel;
import ir.meldedex.datausage.repository.model.Mci;
import ir.meldedex.datausage.repository.model.Mtn;
import ir.meldedex.datausage.repository.model.ProductsResponse;
import ir.meldedex.datausage.repository.model.Rtl;
import ir.meldedex.datausage.repository.model.initializeDataResponse;
import ir.meldedex.datausage.repository.room.InternetPackage;
import ir.meldedex.datausage.repository.room.InternetPackageDao;

import java.util.ArrayList;
import java.util.Iterator;

import javax.inject.Inject;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MainViewModel extends ViewModel {
  /**
   * Public so MainViewModelMembersInjector can assign it; it is set only after the constructor
   * returns, so it is still null while the constructor runs.
   */
  @Inject
  public DataUsageCalculator repository;
  /**
   * Retrofit service whose initialize() call returns the package catalog.
   */
  private final DataUsageApi apiService;
  /**
   * DAO for the stored package table; the nested Action classes reach it through
   * getInternetPackageDao.
   */
  private final InternetPackageDao internetPackageDao;

  /**
   * The single channel observers watch: loading with null data, success carrying the whole
   * Retrofit Response, or error with an empty message and null data.
   */
  private MutableLiveData<Resource<Response<initializeDataResponse>>> resultLiveData;

  /**
   * resultLiveData is created before the null checks, so it exists even though a null api or DAO
   * makes the Intrinsics checks throw and the constructor fail.
   */
  @Inject
  public MainViewModel(DataUsageApi api, InternetPackageDao internetPackageDao) {
    resultLiveData = new MutableLiveData<>();
    Intrinsics.checkParameterIsNotNull(api, "api");
    Intrinsics.checkParameterIsNotNull(internetPackageDao, "internetPackageDao");
    this.apiService = api;
    this.internetPackageDao = internetPackageDao;
  }

  /**
   * Only logs and defers to ViewModel; the enqueued call and the Room subscriptions are not
   * touched here.
   */
  @Override
  protected void onCleared() {
    Log.d("tttt", "viewModel is clear");
    super.onCleared();
  }

  /**
   * Returns the same instance on every call, so observers and the Retrofit callback share one
   * LiveData.
   */
  public final MutableLiveData<Resource<Response<initializeDataResponse>>> getResultLiveData() {
    return this.resultLiveData;
  }

  /**
   * Must be called on the main thread, because it uses setValue; the callbacks use postValue,
   * which is accepted from any thread. Each call sends a new request.
   */
  public final void loadInternetPackages() {
    // Loading is set before the request is sent, so observers can show progress before any result
    // arrives.
    this.resultLiveData.setValue(Resource.companion.loading(null));
    // enqueue returns at once; one of the two callbacks below runs later with the outcome.
    this.apiService.initialize().enqueue(new Callback<initializeDataResponse>() {
      @Override
      public void onFailure(Call<initializeDataResponse> call, Throwable t) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(t, "t");
        t.printStackTrace();
        MainViewModel.this.getResultLiveData()
            .postValue(Resource.companion.error("", null));
      }

      // When the response fails the check below, an error resource with no data is posted, as on
      // failure. The stored packages are left as they were.
      @Override
      public void onResponse(Call<initializeDataResponse> call, Response<initializeDataResponse> response) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(response, "response");
        // isSuccessful holds for HTTP codes 200 to 299; success is posted before the body is
        // parsed, so observers get it even if the database update later fails or stores nothing.
        if (response.isSuccessful()) {
          MainViewModel.this.getResultLiveData().postValue(Resource.companion.success(response));
          // Records the time in milliseconds under the key "internetPackageUpdateTile" on each 2xx
          // response, before any row is written, so the saved time can precede the database
          // update.
          Hawk.put("internetPackageUpdateTile", System.currentTimeMillis());

          // The list sits in a Ref.ObjectRef that is never reassigned, so the nested Action below
          // can read it as packages.element after all blocks have filled it.
          Ref.ObjectRef<ArrayList<InternetPackage>> packages = new Ref.ObjectRef<>();

          packages.element = new ArrayList<>();
          packages.element.clear();

          // Each package is stored with an operator code (5 Mtn, 6 Mci, 7 Rtl) and a package
          // type (1 saati, 2 rozane, 3 haftegi, 4 mahane, 10 TD-LTE).
          initializeDataResponse body = response.body();
          // Every level of the body is null-checked: a null at any level skips only this block.
          // Each later block re-reads response.body(), so a null body skips every block, the list
          // stays empty, and the replacement below clears the table and inserts nothing.
          if (body != null) {
            ProductsResponse products = body.getProducts();
            if (products != null) {
              InternetPackageModel internetPackage = products.getInternetPackage();
              if (internetPackage != null) {
                Mtn mtn = internetPackage.getMtn();
                if (mtn != null) {
                  // Raw Iterable: each element is cast to Package one at a time, so an element of
                  // another type would throw ClassCastException and stop the callback.
                  Iterable packageHaftegi = ((Iterable)mtn.getPackageHaftegi());
                  if (packageHaftegi != null) {
                    Iterator iterator = packageHaftegi.iterator();
                    for (; iterator.hasNext(); ) {
                      Object element = iterator.next();
                      ir.meldedex.datausage.repository.model.Package p = (ir.meldedex.datausage.repository.model.Package)element;
                      ArrayList<InternetPackage> list = packages.element;
                      String id = null;
                      if (p != null) {
                        id = p.getId();
                      }
                      // A null element or an entry without an id is skipped; the others are
                      // still stored.
                      if (id == null) {
                        continue;
                      } else {
                        String name = p.getName();
                        // This check, and the two below for price and ussdCode, throw on null. The
                        // throw ends onResponse before the delete and insert below, so the stored
                        // packages stay unchanged even though success was already posted.
                        Intrinsics.checkExpressionValueIsNotNull(name, "p.name");
                        String price = p.getPrice();
                        Intrinsics.checkExpressionValueIsNotNull(price, "p.price");
                        String ussdCode = p.getUssdCode();
                        Intrinsics.checkExpressionValueIsNotNull(ussdCode, "p.ussdCode");
                        // Example: an entry in Mtn's packageHaftegi with id "12" becomes a row
                        // with that id, name, price and ussdCode, operator 5 and type 3.
                        list.add(new InternetPackage(id, name, price, ussdCode, 5, 3, ""));
                      }
                    }
                  }
                }
              }
            }
          }

          // Blocks run in a fixed order, and list order follows it: Mtn packageHaftegi,
          // packageSaati, packageRozane, packageMahane, packageTDLTE, then Mci packageRozane,
          // packageHaftegi, packageMahane, then Rtl packageRozane, packageHaftegi, packageMahane.
          body = response.body();
          if (body != null) {
            ProductsResponse products = body.getProducts();
            if (products != null) {
              InternetPackageModel internetPackage = products.getInternetPackage();
              if (internetPackage != null) {
                Mtn mtn = internetPackage.getMtn();
                if (mtn != null) {
                  Iterable packageSaati = ((Iterable)mtn.getPackageSaati());
                  if (packageSaati != null) {
                    Iterator iterator = packageSaati.iterator();
                    for (; iterator.hasNext(); ) {
                      Object element = iterator.next();
                      ir.meldedex.datausage.repository.model.Package p = (ir.meldedex.datausage.repository.model.Package)element;
                      ArrayList<InternetPackage> list = packages.element;
                      String id = null;
                      if (p != null) {
                        id = p.getId();
                      }
                      // Same rule as the first block: a null element or id skips that entry.
                      if (id == null) {
                        continue;
                      } else {
                        String name = p.getName();
                        Intrinsics.checkExpressionValueIsNotNull(name, "p.name");
                        String price = p.getPrice();
                        Intrinsics.checkExpressionValueIsNotNull(price, "p.price");
                        String ussdCode = p.getUssdCode();
                        Intrinsics.checkExpressionValueIsNotNull(ussdCode, "p.ussdCode");
                        // Mtn packageSaati entries get type 1; no Mci or Rtl block produces type
                        // 1.
                        list.add(new InternetPackage(id, name, price, ussdCode, 5, 1, ""));
                      }
                    }
                  }
                }
              }
            }
          }

          // Same null chain and skip rules as above, now for Mtn packageRozane.
          body = response.body();
          if (body != null) {
            ProductsResponse products = body.getProducts();
            if (products != null) {
              InternetPackageModel internetPackage = products.getInternetPackage();
              if (internetPackage != null) {
                Mtn mtn = internetPackage.getMtn();
                if (mtn != null) {
                  Iterable packageRozane = ((Iterable)mtn.getPackageRozane());
                  if (packageRozane != null) {
                    Iterator iterator = packageRozane.iterator();
                    for (; iterator.hasNext(); ) {
                      Object element = iterator.next();
                      ir.meldedex.datausage.repository.model.Package p = (ir.meldedex.datausage.repository.model.Package)element;
                      ArrayList<InternetPackage> list = packages.element;
                      String id = null;
                      if (p != null) {
                        id = p.getId();
                      }
                      if (id == null) {
                        continue;
                      } else {
                        String name = p.getName();
                        Intrinsics.checkExpressionValueIsNotNull(name, "p.name");
                        String price = p.getPrice();
                        Intrinsics.checkExpressionValueIsNotNull(price, "p.price");
                        String ussdCode = p.getUssdCode();
                        Intrinsics.checkExpressionValueIsNotNull(ussdCode, "p.ussdCode");
                        // Mtn packageRozane entries are stored as operator 5, type 2.
                        list.add(new InternetPackage(id, name, price, ussdCode, 5, 2, ""));
                      }
                    }
                  }
                }
              }
            }
          }

          // Same null chain, for Mtn packageMahane.
          body = response.body();
          if (body != null) {
            ProductsResponse products = body.getProducts();
            if (products != null) {
              InternetPackageModel internetPackage = products.getInternetPackage();
              if (internetPackage != null) {
                Mtn mtn = internetPackage.getMtn();
                if (mtn != null) {
                  Iterable packageMahane = ((Iterable)mtn.getPackageMahane());
                  if (packageMahane != null) {
                    Iterator iterator = packageMahane.iterator();
                    for (; iterator.hasNext(); ) {
                      Object element = iterator.next();
                      ir.meldedex.datausage.repository.model.Package p = (ir.meldedex.datausage.repository.model.Package)element;
                      ArrayList<InternetPackage> list = packages.element;
                      String id = null;
                      if (p != null) {
                        id = p.getId();
                      }
                      if (id == null) {
                        continue;
                      } else {
                        String name = p.getName();
                        Intrinsics.checkExpressionValueIsNotNull(name, "p.name");
                        String price = p.getPrice();
                        Intrinsics.checkExpressionValueIsNotNull(price, "p.price");
                        String ussdCode = p.getUssdCode();
                        Intrinsics.checkExpressionValueIsNotNull(ussdCode, "p.ussdCode");
                        // Mtn packageMahane entries get type 4.
                        list.add(new InternetPackage(id, name, price, ussdCode, 5, 4, ""));
                      }
                    }
                  }
                }
              }
            }
          }

          // Same null chain, for Mtn packageTDLTE.
          body = response.body();
          if (body != null) {
            ProductsResponse products = body.getProducts();
            if (products != null) {
              InternetPackageModel internetPackage = products.getInternetPackage();
              if (internetPackage != null) {
                Mtn mtn = internetPackage.getMtn();
                if (mtn != null) {
                  Iterable packageTDLTE = ((Iterable)mtn.getPackageTDLTE());
                  if (packageTDLTE != null) {
                    Iterator iterator = packageTDLTE.iterator();
                    for (; iterator.hasNext(); ) {
                      Object element = iterator.next();
                      ir.meldedex.datausage.repository.model.Package p = (ir.meldedex.datausage.repository.model.Package)element;
                      ArrayList<InternetPackage> list = packages.element;
                      String id = null;
                      if (p != null) {
                        id = p.getId();
                      }
                      if (id == null) {
                        continue;
                      } else {
                        String name = p.getName();
                        Intrinsics.checkExpressionValueIsNotNull(name, "p.name");
                        String price = p.getPrice();
                        Intrinsics.checkExpressionValueIsNotNull(price, "p.price");
                        String ussdCode = p.getUssdCode();
                        Intrinsics.checkExpressionValueIsNotNull(ussdCode, "p.ussdCode");
                        // Type 10 is written only in this block, so only rows with operator 5 ever
                        // have it.
                        list.add(new InternetPackage(id, name, price, ussdCode, 5, 10, ""));
                      }
                    }
                  }
                }
              }
            }
          }

          // The Mci blocks read getMci(); a null Mci skips its three blocks while the Mtn and Rtl
          // rows are still collected.
          body = response.body();
          if (body != null) {
            ProductsResponse products = body.getProducts();
            if (products != null) {
              InternetPackageModel internetPackage = products.getInternetPackage();
              if (internetPackage != null) {
                Mci mci = internetPackage.getMci();
                if (mci != null) {
                  Iterable packageRozane = ((Iterable)mci.getPackageRozane());
                  if (packageRozane != null) {
                    Iterator iterator = packageRozane.iterator();
                    for (; iterator.hasNext(); ) {
                      Object element = iterator.next();
                      ir.meldedex.datausage.repository.model.Package p = (ir.meldedex.datausage.repository.model.Package)element;
                      ArrayList<InternetPackage> list = packages.element;
                      String id = null;
                      if (p != null) {
                        id = p.getId();
                      }
                      if (id == null) {
                        continue;
                      } else {
                        String name = p.getName();
                        Intrinsics.checkExpressionValueIsNotNull(name, "p.name");
                        String price = p.getPrice();
                        Intrinsics.checkExpressionValueIsNotNull(price, "p.price");
                        String ussdCode = p.getUssdCode();
                        Intrinsics.checkExpressionValueIsNotNull(ussdCode, "p.ussdCode");
                        // Mci packageRozane entries are stored as operator 6, type 2.
                        list.add(new InternetPackage(id, name, price, ussdCode, 6, 2, ""));
                      }
                    }
                  }
                }
              }
            }
          }

          body = response.body();
          if (body != null) {
            ProductsResponse products = body.getProducts();
            if (products != null) {
              InternetPackageModel internetPackage = products.getInternetPackage();
              if (internetPackage != null) {
                Mci mci = internetPackage.getMci();
                if (mci != null) {
                  Iterable packageHaftegi = ((Iterable)mci.getPackageHaftegi());
                  if (packageHaftegi != null) {
                    Iterator iterator = packageHaftegi.iterator();
                    for (; iterator.hasNext(); ) {
                      Object element = iterator.next();
                      ir.meldedex.datausage.repository.model.Package p = (ir.meldedex.datausage.repository.model.Package)element;
                      ArrayList<InternetPackage> list = packages.element;
                      String id = null;
                      if (p != null) {
                        id = p.getId();
                      }
                      if (id == null) {
                        continue;
                      } else {
                        String name = p.getName();
                        Intrinsics.checkExpressionValueIsNotNull(name, "p.name");
                        String price = p.getPrice();
                        Intrinsics.checkExpressionValueIsNotNull(price, "p.price");
                        String ussdCode = p.getUssdCode();
                        Intrinsics.checkExpressionValueIsNotNull(ussdCode, "p.ussdCode");
                        // Mci packageHaftegi entries get operator 6, type 3.
                        list.add(new InternetPackage(id, name, price, ussdCode, 6, 3, ""));
                      }
                    }
                  }
                }
              }
            }
          }

          body = response.body();
          if (body != null) {
            ProductsResponse products = body.getProducts();
            if (products != null) {
              InternetPackageModel internetPackage = products.getInternetPackage();
              if (internetPackage != null) {
                Mci mci = internetPackage.getMci();
                if (mci != null) {
                  Iterable packageMahane = ((Iterable)mci.getPackageMahane());
                  if (packageMahane != null) {
                    Iterator iterator = packageMahane.iterator();
                    for (; iterator.hasNext(); ) {
                      Object element = iterator.next();
                      ir.meldedex.datausage.repository.model.Package p = (ir.meldedex.datausage.repository.model.Package)element;
                      ArrayList<InternetPackage> list = packages.element;
                      String id = null;
                      if (p != null) {
                        id = p.getId();
                      }
                      if (id == null) {
                        continue;
                      } else {
                        String name = p.getName();
                        Intrinsics.checkExpressionValueIsNotNull(name, "p.name");
                        String price = p.getPrice();
                        Intrinsics.checkExpressionValueIsNotNull(price, "p.price");
                        String ussdCode = p.getUssdCode();
                        Intrinsics.checkExpressionValueIsNotNull(ussdCode, "p.ussdCode");
                        // Mci packageMahane entries get operator 6, type 4.
                        list.add(new InternetPackage(id, name, price, ussdCode, 6, 4, ""));
                      }
                    }
                  }
                }
              }
            }
          }

          // The Rtl blocks read getRtl() and follow the same rules as the Mci blocks.
          body = response.body();
          if (body != null) {
            ProductsResponse products = body.getProducts();
            if (products != null) {
              InternetPackageModel internetPackage = products.getInternetPackage();
              if (internetPackage != null) {
                Rtl rtl = internetPackage.getRtl();
                if (rtl != null) {
                  Iterable packageRozane = ((Iterable)rtl.getPackageRozane());
                  if (packageRozane != null) {
                    Iterator iterator = packageRozane.iterator();
                    for (; iterator.hasNext(); ) {
                      Object element = iterator.next();
                      ir.meldedex.datausage.repository.model.Package p = (ir.meldedex.datausage.repository.model.Package)element;
                      ArrayList<InternetPackage> list = packages.element;
                      String id = null;
                      if (p != null) {
                        id = p.getId();
                      }
                      if (id == null) {
                        continue;
                      } else {
                        String name = p.getName();
                        Intrinsics.checkExpressionValueIsNotNull(name, "p.name");
                        String price = p.getPrice();
                        Intrinsics.checkExpressionValueIsNotNull(price, "p.price");
                        String ussdCode = p.getUssdCode();
                        Intrinsics.checkExpressionValueIsNotNull(ussdCode, "p.ussdCode");
                        // Rtl packageRozane entries are stored as operator 7, type 2.
                        list.add(new InternetPackage(id, name, price, ussdCode, 7, 2, ""));
                      }
                    }
                  }
                }
              }
            }
          }

          body = response.body();
          if (body != null) {
            ProductsResponse products = body.getProducts();
            if (products != null) {
              InternetPackageModel internetPackage = products.getInternetPackage();
              if (internetPackage != null) {
                Rtl rtl = internetPackage.getRtl();
                if (rtl != null) {
                  Iterable packageHaftegi = ((Iterable)rtl.getPackageHaftegi());
                  if (packageHaftegi != null) {
                    Iterator iterator = packageHaftegi.iterator();
                    for (; iterator.hasNext(); ) {
                      Object element = iterator.next();
                      ir.meldedex.datausage.repository.model.Package p = (ir.meldedex.datausage.repository.model.Package)element;
                      ArrayList<InternetPackage> list = packages.element;
                      String id = null;
                      if (p != null) {
                        id = p.getId();
                      }
                      if (id == null) {
                        continue;
                      } else {
                        String name = p.getName();
                        Intrinsics.checkExpressionValueIsNotNull(name, "p.name");
                        String price = p.getPrice();
                        Intrinsics.checkExpressionValueIsNotNull(price, "p.price");
                        String ussdCode = p.getUssdCode();
                        Intrinsics.checkExpressionValueIsNotNull(ussdCode, "p.ussdCode");
                        // Rtl packageHaftegi entries get operator 7, type 3.
                        list.add(new InternetPackage(id, name, price, ussdCode, 7, 3, ""));
                      }
                    }
                  }
                }
              }
            }
          }

          body = response.body();
          if (body != null) {
            ProductsResponse products = body.getProducts();
            if (products != null) {
              InternetPackageModel internetPackage = products.getInternetPackage();
              if (internetPackage != null) {
                Rtl rtl = internetPackage.getRtl();
                if (rtl != null) {
                  Iterable packageMahane = ((Iterable)rtl.getPackageMahane());
                  if (packageMahane != null) {
                    Iterator iterator = packageMahane.iterator();
                    for (; iterator.hasNext(); ) {
                      Object element = iterator.next();
                      ir.meldedex.datausage.repository.model.Package p = (ir.meldedex.datausage.repository.model.Package)element;
                      ArrayList<InternetPackage> list = packages.element;
                      String id = null;
                      if (p != null) {
                        id = p.getId();
                      }
                      if (id == null) {
                        continue;
                      } else {
                        String name = p.getName();
                        Intrinsics.checkExpressionValueIsNotNull(name, "p.name");
                        String price = p.getPrice();
                        Intrinsics.checkExpressionValueIsNotNull(price, "p.price");
                        String ussdCode = p.getUssdCode();
                        Intrinsics.checkExpressionValueIsNotNull(ussdCode, "p.ussdCode");
                        // Rtl packageMahane entries get operator 7, type 4. An id that appears in
                        // several lists is added once per list, and each copy keeps its own
                        // operator and type.
                        list.add(new InternetPackage(id, name, price, ussdCode, 7, 4, ""));
                      }
                    }
                  }
                }
              }
            }
          }

          // Replace the stored packages: clear the table first, then insert the new list.
          MainViewModel.getInternetPackageDao(MainViewModel.this).deleteAll()
              .subscribeOn(Schedulers.io())
              .subscribe(new Action() {
                // Runs only after deleteAll completes, so the insert starts from an emptied table;
                // if deleteAll fails, this never runs.
                @Override
                public final void run() {
                  // The insert is subscribed inside the delete's completion, which orders the two
                  // writes; packages.element is no longer changed by this point.
                  MainViewModel.getInternetPackageDao(MainViewModel.this).insertAll(packages.element)
                      .subscribeOn(Schedulers.io())
                      .subscribe(new Action() {
                        // Nothing is posted when the insert finishes, so observers are not told
                        // when the new rows are stored.
                        @Override
                        public final void run() {
                        }
                      }, new Consumer<Throwable>() {
                        @Override
                        public final void accept(Throwable e) {
                          // An insert failure is only printed: the rows removed by deleteAll are
                          // not put back, and the posted success stays as it is.
                          e.printStackTrace();
                        }
                      });
                }
              }, new Consumer<Throwable>() {
                @Override
                public final void accept(Throwable e) {
                  // A delete failure is only printed, and the insert is skipped.
                  e.printStackTrace();
                }
              });
        } else {
          // The Hawk timestamp is not written here, so it keeps the time of the last 2xx response.
          MainViewModel.this.getResultLiveData().postValue(Resource.companion.error("", null));
        }

      }
    });
  }

  /**
   * Static accessor the nested Action classes use to reach the private DAO field of the given
   * instance.
   */
  public static final InternetPackageDao getInternetPackageDao(MainViewModel $this) {
    return $this.internetPackageDao;
  }
}
